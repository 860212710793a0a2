/*
 * Shows search results for a string passed in the launching intent and lets the user play a result
 * after an interstitial ad, share the app, or save a video into a favorite album. Data flows one
 * way, from VideoViewModel LiveData into views: searchSongs fills the recycler adapter,
 * favoriteAlbums fills the add-video dialog, and categoryEntities fills the add-folder dialog.
 * Observers are registered before the first fetch so the first result is delivered. Dialogs are
 * built on first use and reused. The search bar view receives the activity's pause, resume and
 * destroy calls.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.CategoryEntity
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.service.PlayerService
import com.renreno.kpopidoltv.service.cyebiz_util.Constants
import com.renreno.kpopidoltv.util.LocaleManager
import com.renreno.kpopidoltv.util.Util
import com.renreno.kpopidoltv.util.ad.AdMaster
import com.renreno.kpopidoltv.view.DialogAddFavoriteFolder
import com.renreno.kpopidoltv.view.DialogAddFavoriteVideo
import com.renreno.kpopidoltv.view.SearchBarView
import com.renreno.kpopidoltv.view.adapter.GeneralVideoRvAdapter
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem
import com.renreno.kpopidoltv.viewmodel.VideoViewModel

class SearchResultActivity : AppCompatActivity(), SearchBarView.OnSearchListener {

    private var searchAdapter: GeneralVideoRvAdapter? = null
    /**
     * Assigned in onCreate before any init method reads it; holds an empty string when the extra
     * is absent.
     */
    private lateinit var searchStr : String
    /**
     * Read only by onSearch, to reject submitting the same query twice in a row.
     */
    private var prevSearchStr = ""
    /**
     * Built on first need and kept for the activity's lifetime, so the categoryEntities observer
     * can refill it whenever new data arrives.
     */
    internal var dialogAddFavoriteFolder: DialogAddFavoriteFolder? = null
    internal var dialogAddFavoriteVideo: DialogAddFavoriteVideo? = null
    internal val videoViewModel by lazy { ViewModelProviders.of(this).get(VideoViewModel::class.java) }
    /**
     * The ad is created in onCreate and shown before every playback started from this list.
     */
    internal val adMaster= AdMaster()

    companion object {
        const val EXTRA_SEARCH_STRING = "EXTRA_SEARCH_STRING"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        searchStr = intent.extras?.getString(EXTRA_SEARCH_STRING) ?: ""
        initSearchBarView()
        // initUIEvent must run before initRecycler, because initRecycler fires the first fetch and
        // the lazy view model is first created here.
        initUIEvent()
        initRecycler()
        adMaster.createInterstitialAd(this)
    }

    private fun initSearchBarView() {
        findViewById<SearchBarView>(R.id.sb_search_result_activity).setSearchEditText(searchStr)
        findViewById<SearchBarView>(R.id.sb_search_result_activity).setOnSearchListener(this)
    }

    /**
     * The parameter shadows the field, so the field searchStr keeps the intent's string; a new
     * query is tracked only through prevSearchStr.
     */
    override fun onSearch(view: View, searchStr: String) {
        if(searchStr == prevSearchStr) {
            Toast.makeText(this, getString(R.string.key_same_search_string), Toast.LENGTH_SHORT).show()
            return
        }

        videoViewModel.getSearchSongs(searchStr)
        this.prevSearchStr = searchStr
        // Scrolls to the top so the replaced list is shown from its first row.
        findViewById<RecyclerView>(R.id.rv_search_result_activity).scrollToPosition(0)
    }

    private fun initUIEvent() {
        findViewById<ImageView>(R.id.iv_back_btn_search_result_activity).setOnClickListener {
            finish()
        }

        // Both observers update a dialog only if it already exists; a value emitted before that
        // dialog is built is not passed to it.
        videoViewModel.favoriteAlbums.observe(this,
            Observer<ArrayList<AlbumEntity>> { favoriteAlbumEntities ->
                dialogAddFavoriteVideo?.setAdapterItem(favoriteAlbumEntities.map { it.title }.toTypedArray()) //album title
            })

        videoViewModel.categoryEntities.observe(this,
            Observer<ArrayList<CategoryEntity>> { categoryEntities ->
                dialogAddFavoriteFolder?.setAdapterItem(categoryEntities)
            })
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.rv_search_result_activity)?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(this)
            searchAdapter = GeneralVideoRvAdapter(
                null,
                object : OnClickPlayItem {
                    override fun onClickPlayItem(view: View, position: Int) {
                        // The play action is registered as the ad-close callback. The current
                        // search list is handed to MainActivity and playback starts at the tapped
                        // position only when that callback runs.
                        adMaster.setOnCloseInterstitialAd {
                            // The !! relies on searchSongs holding a value, which is the case when
                            // a row can be tapped, because rows come from that LiveData.
                            MainActivity.globalFunSetPlayItems(videoViewModel.searchSongs.value!!) //set global track item
                            PlayerService.play(recycler.context, position, 0, Constants.SEARCH_SONG_KEY) //start play
                        }.setOnOpenedInterstitialAd(null).showInterstitialAd(0)
                    }
                },
                null,
                object : GeneralVideoRvAdapter.OnMoreListener {
                    override fun onAddFavorite(entity: VideoEntity) {
                        callDialogAddFavoriteVideo(entity)
                    }

                    override fun onShare(entity: VideoEntity) {
                        Util.share(this@SearchResultActivity
                            , getString(R.string.share_subtitle_message)
                            ,getString(R.string.share_message)
                            ,Constants.PLAY_STORE_URL)
                    }
                }
            )
            recycler.adapter = searchAdapter
        }

        // Each emission replaces the adapter's items, for the first query and for every later
        // onSearch.
        videoViewModel.searchSongs.observe(this, Observer<ArrayList<VideoEntity>> {searchSongList ->
            searchAdapter?.setItem(searchSongList)
        })

        videoViewModel.getSearchSongs(this.searchStr)
        prevSearchStr = this.searchStr
    }

    /**
     * The dialog object is reused, but its listeners are set again on each call so the OK handler
     * captures the video that was just tapped.
     */
    private fun callDialogAddFavoriteVideo(videoEntity: VideoEntity) {
        if(dialogAddFavoriteVideo == null) dialogAddFavoriteVideo = DialogAddFavoriteVideo(this)
        dialogAddFavoriteVideo?.setOnCreateListener {
            callAddFolderPopup()
        }

        dialogAddFavoriteVideo?.setOnOkListener(object : DialogAddFavoriteVideo.OnOkListener {
            override fun onOk(index: Int) {
                val favoriteAlbums  = videoViewModel.favoriteAlbums.value
                // Stops with a toast when no album list has loaded or it is empty, so the index
                // lookup below never runs on an empty list.
                if(favoriteAlbums == null || favoriteAlbums.isEmpty()) {
                    Toast.makeText(this@SearchResultActivity, getString(R.string.idReadFovNoCnt), Toast.LENGTH_SHORT).show()
                    return
                }

                dialogAddFavoriteVideo?.dismiss()
                // Example: an index of 2 selects the third album, the same one whose title was
                // third in the dialog.
                val selectAlbum = videoViewModel.favoriteAlbums.value!![index]
                videoViewModel.isHaveVideoInAlbum(
                    selectAlbum.id, null, videoEntity.videoId,
                    { //이미 비디오가 있을 때
                        Toast.makeText(this@SearchResultActivity, getString(R.string.key_already_add_video), Toast.LENGTH_SHORT).show()
                    },
                    { //비디오를 추가할 수 있을 때
                        FavoriteActivity.addVideoToFavoriteAlbum(this@SearchResultActivity, videoViewModel, selectAlbum, videoEntity)
                    },
                    { //error
                        Toast.makeText(this@SearchResultActivity, getString(R.string.bookmark_add_error), Toast.LENGTH_SHORT).show()
                    }
                )
            }
        })

        dialogAddFavoriteVideo?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteVideo?.dismiss()
        })

        // Album list is requested again each time the dialog opens; the result reaches the dialog
        // through the favoriteAlbums observer.
        videoViewModel.getFavoriteAlbums(null, null, Util.getUUID(this), LocaleManager.getLangCode(this))

        dialogAddFavoriteVideo?.show()
    }

    private fun callAddFolderPopup() {
        if(dialogAddFavoriteFolder == null) dialogAddFavoriteFolder = DialogAddFavoriteFolder(this)
        dialogAddFavoriteFolder?.setOnOkListener(object : DialogAddFavoriteFolder.OnOkListener {
            override fun onOk(selectCategoryCode: String, albumTitle: String, isPublic: Boolean) {
                // On success the album list is fetched again, so the new album appears in the open
                // add-video dialog.
                FavoriteActivity.createFavoriteAlbum(this@SearchResultActivity, videoViewModel, albumTitle, selectCategoryCode, isPublic, false, {
                    videoViewModel.getFavoriteAlbums(null, null, Util.getUUID(this@SearchResultActivity), LocaleManager.getLangCode(this@SearchResultActivity))
                })
                dialogAddFavoriteFolder?.dismiss()
            }
        })

        dialogAddFavoriteFolder?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteFolder?.dismiss()
        })

        dialogAddFavoriteFolder?.show()
        // Categories are requested after the dialog is shown; the categoryEntities observer fills
        // it when they arrive.
        videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this@SearchResultActivity))
    }

    override fun onPause() {
        // The search bar is told before the superclass call, in the same order as onDestroy.
        findViewById<SearchBarView>(R.id.sb_search_result_activity).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<SearchBarView>(R.id.sb_search_result_activity).onResume()
    }

    override fun onDestroy() {
        findViewById<SearchBarView>(R.id.sb_search_result_activity).onDestroy()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context with LocaleManager.setLocale sets the locale before the
        // activity uses any resources.
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    //base context의 설정을 쓰되 uiMode는 유지한다.
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            // Everything else is replaced by the base context's configuration, which carries the
            // locale applied in attachBaseContext. For example, a night-mode uiMode in the
            // override survives while its locale is replaced.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration())
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
