/*
 * Shows the hot-songs list and lets the user play a song or bookmark it into a favorite album.
 * Setup registers LiveData observers for albums, categories and hot songs, then builds the adapter
 * and requests the hot songs; every later update reaches the screen through those observers.
 * Tapping an item shows an interstitial ad and starts playback when the ad closes. The bookmark
 * dialog can open a folder dialog, and creating a folder refetches the albums so the first dialog
 * refreshes.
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

class PopularSongsActivity : AppCompatActivity() {

    /**
     * Resolved on first use through ViewModelProviders.of(this), so it is scoped to this activity.
     */
    private val videoViewModel: VideoViewModel by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }
    private val adMaster = AdMaster()
    /**
     * Holds the adapter so the hot-songs observer can push items into it; it stays null until
     * initRecycler assigns it.
     */
    private var popularAdapter: GeneralVideoRvAdapter? = null
    /**
     * Both dialogs are created on first use and reused, so the observers skip updates through ?.
     * until then.
     */
    private var dialogAddFavoriteVideo: DialogAddFavoriteVideo? = null
    private var dialogAddFavoriteFolder: DialogAddFavoriteFolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular_songs)
        initUIEvent()
        initRecycler()
        adMaster.createInterstitialAd(this)
    }

    private fun initUIEvent() {
        findViewById<ImageView>(R.id.iv_back_btn_popular_songs_activity).setOnClickListener{
            finish()
        }

        // bookmark list setting
        videoViewModel.favoriteAlbums.observe(this, Observer {
            // Only titles go to the dialog, so a dialog index matches the same position in
            // favoriteAlbums, which onOk relies on.
            dialogAddFavoriteVideo?.setAdapterItem(it.map { item->item.title }.toTypedArray())
        })

        // category list setting
        videoViewModel.categoryEntities.observe(this, Observer {
            dialogAddFavoriteFolder?.setAdapterItem(it)
        })
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.rv_popular_activity)?.apply {
            this.layoutManager = LinearLayoutManager(this@PopularSongsActivity)
            this.adapter = GeneralVideoRvAdapter(null, object : OnClickPlayItem{
                override fun onClickPlayItem(view: View, position: Int) {
                    // Playback is deferred to the ad's close callback, and the open callback is
                    // cleared at the same time.
                    adMaster.setOnCloseInterstitialAd { playPlayer(position) }
                            .setOnOpenedInterstitialAd(null).showInterstitialAd(0)
                }
            }, null, object : GeneralVideoRvAdapter.OnMoreListener{
                override fun onAddFavorite(entity: VideoEntity) {
                    callDialogAddFavoriteVideo(entity)
                }

                override fun onShare(entity: VideoEntity) {
                    Util.share(this@PopularSongsActivity, getString(R.string.share_subtitle_message),
                        getString(R.string.share_message), Constants.PLAY_STORE_URL)
                }
            }).also {
                // Keeps the adapter reference while apply assigns it to the RecyclerView.
                popularAdapter = it
            }
        }

        videoViewModel.hotSongs.observe(this, Observer {
            popularAdapter?.setItem(it)
        })
        // Results arrive through the observer registered just above.
        videoViewModel.getHotSongs()
    }

    // plays copies of the hot songs without their rank info
    private fun playPlayer(position: Int) {
        MainActivity.globalFunSetPlayItems(ArrayList<VideoEntity>().apply {
            // The list is built in hotSongs order, so the tapped position points at the same song
            // in the player list.
            addAll(videoViewModel.hotSongs.value!!
                .map { entity->return@map entity.copy().apply {
                    this.rank = null
                    this.ch_rank = null
                } })
        })
        // The play list must be set before this call, because playback starts from position within
        // it.
        PlayerService.play(this, position, 0, Constants.POPULAR_SONG_KEY)
    }

    private fun callDialogAddFavoriteVideo(videoEntity: VideoEntity) {
        if(dialogAddFavoriteVideo == null){
            dialogAddFavoriteVideo = DialogAddFavoriteVideo(this)
        }

        // Listeners are replaced on every call, so the OK handler captures the current videoEntity
        // rather than one from an earlier call.
        dialogAddFavoriteVideo?.setOnCreateListener(View.OnClickListener {
            callAddFolderPopup()
        })

        dialogAddFavoriteVideo?.setOnOkListener(object : DialogAddFavoriteVideo.OnOkListener {
            override fun onOk(index: Int) {
                val favoriteAlbums = videoViewModel.favoriteAlbums.value
                // Covers an empty list and albums not loaded yet: a toast is shown and the dialog
                // stays open.
                if (favoriteAlbums.isNullOrEmpty()){
                    Toast.makeText(this@PopularSongsActivity, getString(R.string.idReadFovNoCnt), Toast.LENGTH_SHORT).show()
                    return
                }
                dialogAddFavoriteVideo?.dismiss()
                // Indexes the list whose titles fill the dialog; for example, index 2 picks the
                // third album.
                val favoriteAlbum = videoViewModel.favoriteAlbums.value!![index]
                // Three outcomes are possible: the video is already in the album, so a toast is
                // shown; it is not, so it is added; or the lookup fails, so an error toast is
                // shown.
                videoViewModel.isHaveVideoInAlbum(favoriteAlbum.id, ytVideoId = videoEntity.videoId, successCallback = {
                    Toast.makeText(this@PopularSongsActivity, getString(R.string.key_already_add_video), Toast.LENGTH_SHORT).show()
                }, failCallback = {
                    FavoriteActivity.addVideoToFavoriteAlbum(this@PopularSongsActivity, videoViewModel, favoriteAlbum, videoEntity)
                }, errorCallback = {
                    Toast.makeText(this@PopularSongsActivity, getString(R.string.bookmark_add_error), Toast.LENGTH_SHORT).show()
                })
            }
        })

        dialogAddFavoriteVideo?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteVideo?.dismiss()
        })

        // Each open refetches the albums, and the observer refreshes the dialog's items when they
        // arrive, possibly after show.
        videoViewModel.getFavoriteAlbums(userUid = Util.getUUID(this), countryCode = LocaleManager.getLangCode(this))
        dialogAddFavoriteVideo?.show()
    }

    private fun callAddFolderPopup() {
        if (dialogAddFavoriteFolder == null) {
            dialogAddFavoriteFolder = DialogAddFavoriteFolder(this)
        }

        dialogAddFavoriteFolder?.setOnOkListener(object : DialogAddFavoriteFolder.OnOkListener {
            override fun onOk(selectCategoryCode : String, albumTitle: String, isPublic: Boolean) {
                // On success the albums are refetched, so the new album appears in the video
                // dialog through the favoriteAlbums observer.
                FavoriteActivity.createFavoriteAlbum(this@PopularSongsActivity, videoViewModel, albumTitle, selectCategoryCode, isPublic,
                    successCallback = {
                        videoViewModel.getFavoriteAlbums(userUid = Util.getUUID(this@PopularSongsActivity), countryCode = LocaleManager.getLangCode(this@PopularSongsActivity))
                    }
                )
                // The dialog closes at once without waiting for the create result.
                dialogAddFavoriteFolder?.dismiss()
            }
        })

        dialogAddFavoriteFolder?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteFolder?.dismiss()
        })

        dialogAddFavoriteFolder?.show()
        // Categories are requested after show, and the categoryEntities observer fills the dialog
        // when they arrive.
        videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this))
    }

    override fun onPause() {
        // The search bar is paused before super and resumed after super, so it follows the
        // activity lifecycle.
        findViewById<SearchBarView>(R.id.sb_popular_songs_activity).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<SearchBarView>(R.id.sb_popular_songs_activity).onResume()
    }

    override fun onDestroy() {
        findViewById<SearchBarView>(R.id.sb_popular_songs_activity).onDestroy()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so resources use the locale chosen by LocaleManager.
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // The override is replaced with the base resources configuration, which already has the
        // locale, but the incoming uiMode is kept.
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            it.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
