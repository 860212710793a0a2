/*
 * Shows the songs of one genre in a list and plays a tapped song after an interstitial ad closes.
 * The title and genre code come from the launching intent, and the genre code is read before the
 * list is loaded. The shared VideoViewModel carries genre songs, favorite albums and categories as
 * observable data, and each observer pushes new values into the adapter or into whichever dialog
 * already exists. Adding a video to a favorite album can open a second dialog that creates an
 * album and then reloads the album list.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.R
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

class GenreSongsActivity :
    AppCompatActivity() {

    val videoViewModel: VideoViewModel by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }

    /**
     * Assigned in initTitle, so onCreate must call initTitle before initRecycler, which reads it
     * to request songs.
     */
    private lateinit var genreCode: Number

    /**
     * Created in initRecycler; the genreSongs observer does nothing while it is null.
     */
    private var genreAdapter: GeneralVideoRvAdapter? = null

    /**
     * Both dialogs are built on first use and then reused for the life of the activity.
     */
    private var dialogAddFavoriteFolder: DialogAddFavoriteFolder? = null
    private var dialogAddFavoriteVideo: DialogAddFavoriteVideo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_genre_songs)
        // 서브 타이틀 설정
        initTitle()
        // 컨트롤 초기화
        initUIEvent()
        // 곡 목록 리사이클러 설정
        initRecycler()

        // adMaster is a property initializer, so it already exists here even though it is declared
        // further down.
        adMaster.createInterstitialAd(this)
    }

    // 서브 타이틀 설정
    private fun initTitle() {
        findViewById<TextView>(R.id.tv_title_genre_songs_activity).text =
            this.intent.extras?.getString(EXTRA_TITLE) ?: ""

        // 장르 코드 설정
        genreCode = intent.extras?.getInt(EXTRA_CODE) ?: 0
    }

    // 컨트롤 초기화
    private fun initUIEvent() {
        // 뒤로 가기 버튼
        findViewById<ImageView>(R.id.iv_back_btn_genre_songs_activity).apply {

            setOnClickListener {
                this@GenreSongsActivity.finish()
            }

        }
        // These observers fill a dialog only if it has already been built. A value that arrives
        // before the first dialog opens is not applied then, which is why each dialog requests
        // fresh data after it is created.
        videoViewModel.favoriteAlbums.observe(this, Observer {
            dialogAddFavoriteVideo?.run {
                setAdapterItem(it.map { it.title }.toTypedArray())
            }

        })
        videoViewModel.categoryEntities.observe(this, Observer {
            dialogAddFavoriteFolder?.run {
                setAdapterItem(it)
            }
        })
    }

    // 곡 목록 리사이클러 설정
    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.rv_genre_songs_activity)?.run {
            layoutManager = LinearLayoutManager(this@GenreSongsActivity)
            genreAdapter = GeneralVideoRvAdapter(
                null,
                object :
                    OnClickPlayItem {
                    override fun onClickPlayItem(view: View, position: Int) {
                        // Playback is registered as the ad-close callback, so the song starts only
                        // after the interstitial is closed.
                        adMaster.setOnCloseInterstitialAd {

                            // Hands the whole current genre list to MainActivity so that position
                            // indexes into the same list the adapter shows.
                            MainActivity.globalFunSetPlayItems(videoViewModel.genreSongs.value!!)
                            // 재생
                            PlayerService.play(
                                this@run.context, position, 0,
                                Constants.GENRE_SONG_KEY
                            )
                        }.setOnOpenedInterstitialAd(null)
                            .showInterstitialAd(0)
                    }

                },
                null,
                object :
                    GeneralVideoRvAdapter.OnMoreListener {
                    override fun onAddFavorite(entity: VideoEntity) {
                        callDialogAddFavoriteVideo(entity)
                    }

                    override fun onShare(entity: VideoEntity) {
                        Util.share(this@GenreSongsActivity, getString(R.string.share_subtitle_message), getString(R.string.share_message), Constants.PLAY_STORE_URL)
                    }

                }
            )
            adapter = genreAdapter
        }

        videoViewModel.genreSongs.observe(this@GenreSongsActivity, Observer {
            genreAdapter?.setItem(it)
        })

        // Starts the load; the result arrives through the genreSongs observer above.
        videoViewModel.getGenreSongs(genreCode)
    }

    private fun callDialogAddFavoriteVideo(videoEntity: VideoEntity) {
        if (dialogAddFavoriteVideo == null) dialogAddFavoriteVideo =
            DialogAddFavoriteVideo(this)
        // The listeners are reattached on every call, so onOk captures the videoEntity passed this
        // time rather than the one from the dialog's first use.
        dialogAddFavoriteVideo?.apply {
            // OnCreateListener 초기화
            setOnCreateListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    callAddFolderPopup()
                }
            })
            // OnOkListener 초기화
            setOnOkListener(object :
                DialogAddFavoriteVideo.OnOkListener {
                override fun onOk(position: Int) {
                    // With no albums loaded, this only shows a toast and leaves the dialog open,
                    // so the user can still create a folder.
                    if (videoViewModel.favoriteAlbums.value.isNullOrEmpty()) {
                        Toast.makeText(
                            this@GenreSongsActivity,
                            getString(R.string.idReadFovNoCnt),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        return
                    }
                    dialogAddFavoriteVideo?.dismiss()
                    // The position is taken as an index into favoriteAlbums, which is the list
                    // whose titles the observer gave the dialog.
                    val albumEntity = videoViewModel.favoriteAlbums.value!![position]
                    // Exactly one of the three callbacks handles the result: the video is already
                    // in the album, it is absent and gets added, or the check failed.
                    videoViewModel.isHaveVideoInAlbum(albumEntity.id, null, videoEntity.videoId, {
                        // 이미 앨범에 있음
                        Toast.makeText(this@GenreSongsActivity, getString(R.string.key_already_add_video), Toast.LENGTH_SHORT).show()
                    }, {
                        // 앨범에 없음
                        FavoriteActivity.addVideoToFavoriteAlbum(this@GenreSongsActivity, videoViewModel, albumEntity, videoEntity)
                    }, {
                        // 에러
                        Toast.makeText(this@GenreSongsActivity, getString(R.string.bookmark_add_error), Toast.LENGTH_SHORT).show()
                    })
                }

            })
            // OnCancelListener 초기화
            setOnCancelListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialogAddFavoriteVideo?.dismiss()
                }
            })
        }

        // Requested after the dialog exists, so the favoriteAlbums observer can fill it when the
        // data arrives.
        videoViewModel.getFavoriteAlbums(
            null,
            null,
            Util.getUUID(this@GenreSongsActivity),
            LocaleManager.getLangCode(this@GenreSongsActivity)
        )
        dialogAddFavoriteVideo?.show()
    }

    private fun callAddFolderPopup() {
        // Unlike the video dialog, these listeners are set once at creation, because they do not
        // depend on a particular video.
        if (dialogAddFavoriteFolder == null) dialogAddFavoriteFolder =
            DialogAddFavoriteFolder(this).apply {
                // OnOkListener 초기화
                setOnOkListener(object :
                    DialogAddFavoriteFolder.OnOkListener {
                    override fun onOk(selectCategoryCode: String, albumTitle: String, isPublic: Boolean) {
                        FavoriteActivity.createFavoriteAlbum(
                            this@GenreSongsActivity,
                            videoViewModel,
                            albumTitle,
                            selectCategoryCode,
                            isPublic,
                            false,{
                                // Reloading the albums after the album is created lets the
                                // favoriteAlbums observer refresh the video dialog, so the new
                                // album appears there.
                                videoViewModel.getFavoriteAlbums(
                                    null,
                                    null,
                                    Util.getUUID(this@GenreSongsActivity),
                                    LocaleManager.getLangCode(this@GenreSongsActivity))
                            }
                        )
                        dialogAddFavoriteFolder?.dismiss()
                    }
                })
                // OnCancelListener 초기화
                setOnCancelListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialogAddFavoriteFolder?.dismiss()
                    }
                })
            }
        dialogAddFavoriteFolder?.show()

        // The category list arrives through the categoryEntities observer, which fills this dialog
        // now that it exists.
        videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this@GenreSongsActivity))
    }



    override fun onPause() {
        // The search bar is paused before the activity's own onPause, and on destroy it is torn
        // down before the activity.
        findViewById<SearchBarView>(R.id.sb_genre_songs_activity).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // On resume the order is reversed: the activity resumes first and the search bar after it.
        findViewById<SearchBarView>(R.id.sb_genre_songs_activity).onResume()
    }

    override fun onDestroy() {
        findViewById<SearchBarView>(R.id.sb_genre_songs_activity).onDestroy()
        super.onDestroy()
    }

    private val adMaster = AdMaster()

    companion object {
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_CODE = "EXTRA_CODE"
    }

    /**
     * Replaces the override with the base context's configuration and keeps only the requested
     * uiMode. This keeps the locale-adjusted configuration from attachBaseContext while still
     * applying the day or night mode.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if(overrideConfiguration != null){
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // Every resource lookup in this activity then goes through the context returned by
        // LocaleManager.setLocale.
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }
}
