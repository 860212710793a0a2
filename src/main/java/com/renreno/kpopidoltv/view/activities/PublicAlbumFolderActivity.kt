/*
 * Shows the videos of one public album in a list, lets the user tick videos and copy them into one
 * of their own favorite albums, and plays a tapped video once an interstitial ad closes. The album
 * name and id come from the launching intent, and the id drives both the first load and the reload
 * after a copy. All data flows through VideoViewModel LiveData: the activity requests albums,
 * categories or videos, and observers push the results into the adapter or into whichever dialog
 * exists. The copy flow chains two dialogs: picking a target album, and optionally creating a new
 * album, which then refreshes the album picker. AdMaster is created here and follows the
 * activity's resume, pause and destroy.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.renreno.kpopidoltv.view.adapter.FolderVideoRvAdapter
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem
import com.renreno.kpopidoltv.viewmodel.VideoViewModel

import kotlinx.android.synthetic.main.activity_video_folder.*

class PublicAlbumFolderActivity : AppCompatActivity(){

    // Keys for the launching intent's extras, both read as strings: the album's display name and
    // its id.
    companion object {
        const val EXTRA_ALBUM_NAME = "EXTRA_ALBUM_NAME"
        const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
    }

    var publicAlbumFolderAdapter: FolderVideoRvAdapter? = null
    // Set in initTitle, which runs before initRecycler reads it; a missing extra leaves an empty
    // string rather than an unset value.
    private lateinit var albumId : String
    // Fetched lazily on first use, which happens in initUIEvent after the layout is set.
    val videoViewModel by lazy { ViewModelProviders.of(this).get(VideoViewModel::class.java) }
    private val adMaster = AdMaster()
    // Both dialogs are created on first need and then reused; observers only push data into them
    // once they exist, so results that arrive earlier are dropped.
    var dialogAddFavoriteVideo: DialogAddFavoriteVideo? = null
    var dialogAddFavoriteFolder: DialogAddFavoriteFolder? = null
    // The spinner reports a selection once when it is set up; that first one is ignored.
    private var isProtectFirstPopup = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_folder)
        // Order matters: initTitle sets albumId, and initRecycler passes it to getVideosInAlbum,
        // so swapping these two calls would read an uninitialized lateinit.
        initTitle()
        initUIEvent()
        initRecycler()
        adMaster.createInterstitialAd(this)
    }

    private fun initTitle() {
        tv_title_video_folder_activity.text = intent.extras?.getString(EXTRA_ALBUM_NAME)?:""
        albumId = intent.extras?.getString(EXTRA_ALBUM_ID)?:""
    }

    private fun initUIEvent() {
        iv_back_btn_video_folder_activity.setOnClickListener {
            finish()
        }
        // The more icon hides itself, shows the spinner and turns on checkboxes; spinner position
        // 2 reverses all three.
        iv_more_video_folder_activity.setOnClickListener {
            it.visibility = View.GONE
            sp_more_video_folder_activity.visibility = View.VISIBLE
            publicAlbumFolderAdapter?.setIsCheckableItem(true)
        }
        // Each new album list replaces the dialog's choices with titles in the same order, so the
        // index the dialog later returns in onOk lines up with favoriteAlbums.value.
        videoViewModel.favoriteAlbums.observe(this, Observer<ArrayList<AlbumEntity>>{
            if (null != dialogAddFavoriteVideo) {
                dialogAddFavoriteVideo!!.setAdapterItem(it.map {
                    return@map it.title
                }.toTypedArray())
            }
        })
        videoViewModel.categoryEntities.observe(this, Observer<ArrayList<CategoryEntity>> {
            if (null != dialogAddFavoriteFolder) {
                dialogAddFavoriteFolder!!.setAdapterItem(it)
            }
        })

        // Spinner positions map to actions by order: 0 copies the checked videos, 1 checks all, 2
        // leaves selection mode.
        val items: Array<String> = arrayOf(getString(R.string.bookmark_button_folder_copy), getString(R.string.idMenuStringAll)
                , getString(R.string.bookmark_button_cancel))
        sp_more_video_folder_activity.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items)
        sp_more_video_folder_activity.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isProtectFirstPopup) {
                    isProtectFirstPopup = true
                    return
                }
                when(position) {
                    0 -> {
                        // Copying needs at least one checked video; null or empty indices only
                        // show a toast.
                        if (null == publicAlbumFolderAdapter?.checkedVideoIndices || publicAlbumFolderAdapter!!.checkedVideoIndices!!.isEmpty()) {
                            Toast.makeText(this@PublicAlbumFolderActivity, getString(R.string.mwc2_not_selected_item), Toast.LENGTH_SHORT).show()
                        } else {
                            callDialogAddFavoriteVideo()
                        }
                    }
                    1 -> publicAlbumFolderAdapter?.checkAllVideo()
                    2 -> {
                        sp_more_video_folder_activity.visibility = View.GONE
                        iv_more_video_folder_activity.visibility = View.VISIBLE
                        publicAlbumFolderAdapter?.setIsCheckableItem(false)
                        publicAlbumFolderAdapter?.unCheckAllVideo()
                    }
                }
            }
        }
    }

    private fun callDialogAddFavoriteVideo() {
        if (null == dialogAddFavoriteVideo) {
            dialogAddFavoriteVideo = DialogAddFavoriteVideo(this)
        }
        // Listeners are set again on every call, replacing those from earlier calls on the reused
        // dialog.
        dialogAddFavoriteVideo?.setOnCreateListener(View.OnClickListener {
            callAddFolderPopup()
        })
        dialogAddFavoriteVideo?.setOnOkListener(object : DialogAddFavoriteVideo.OnOkListener {
            override fun onOk(index: Int) {
                // Stops when the album list has not arrived or is empty; otherwise the index is
                // used directly, so index 2 picks the third album in favoriteAlbums.value.
                if (null == videoViewModel.favoriteAlbums.value || videoViewModel.favoriteAlbums.value!!.isEmpty()) {
                    Toast.makeText(this@PublicAlbumFolderActivity, getString(R.string.idReadFovNoCnt), Toast.LENGTH_SHORT).show()
                    return
                }
                val favoriteAlbumEntity = videoViewModel.favoriteAlbums.value!![index]
                val checkedVideoIndices = publicAlbumFolderAdapter?.checkedVideoIndices!!
                // The first callback handles success by reloading this album's videos and clearing
                // the checks; the other two both show the copy error toast. The dialog is
                // dismissed right after the request is sent, without waiting for any of them.
                videoViewModel.copyVideosToAlbum(Util.getUUID(this@PublicAlbumFolderActivity), albumId, favoriteAlbumEntity.id, checkedVideoIndices,
                        {
                            Toast.makeText(this@PublicAlbumFolderActivity, R.string.key_copy_success, Toast.LENGTH_SHORT).show()
                            videoViewModel.getVideosInAlbum(albumId)
                            publicAlbumFolderAdapter?.unCheckAllVideo()
                        },{
                            Toast.makeText(this@PublicAlbumFolderActivity, R.string.bookmark_copy_error, Toast.LENGTH_SHORT).show()
                        }, {
                            Toast.makeText(this@PublicAlbumFolderActivity, R.string.bookmark_copy_error, Toast.LENGTH_SHORT).show()
                        })
                dialogAddFavoriteVideo?.dismiss()
            }
        })
        dialogAddFavoriteVideo?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteVideo?.dismiss()
        })
        // Fresh albums are requested each time the picker opens; the favoriteAlbums observer fills
        // the dialog when they arrive.
        videoViewModel.getFavoriteAlbums(userUid = Util.getUUID(this), countryCode = LocaleManager.getLangCode(this))
        dialogAddFavoriteVideo?.show()
    }

    private fun callAddFolderPopup() {
        if (null == dialogAddFavoriteFolder) {
            dialogAddFavoriteFolder = DialogAddFavoriteFolder(this)
        }
        dialogAddFavoriteFolder?.setOnOkListener(object : DialogAddFavoriteFolder.OnOkListener {
            override fun onOk(selectCategoryCode: String, albumTitle: String, isPublic: Boolean) {
                // After a new album is created, favorite albums are fetched again so the album
                // picker lists the new one.
                FavoriteActivity.createFavoriteAlbum(this@PublicAlbumFolderActivity, videoViewModel, albumTitle, selectCategoryCode, isPublic,
                        successCallback = {
                            videoViewModel.getFavoriteAlbums(userUid = Util.getUUID(this@PublicAlbumFolderActivity),
                                    countryCode = LocaleManager.getLangCode(this@PublicAlbumFolderActivity))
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
        videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this))
    }

    private fun initRecycler() {
        rv_video_folder_activity?.run {
            layoutManager = LinearLayoutManager(this@PublicAlbumFolderActivity)
            publicAlbumFolderAdapter = FolderVideoRvAdapter(object : OnClickPlayItem {
                override fun onClickPlayItem(view: View, position: Int) {
                    // Playback waits until the interstitial closes, then hands the whole current
                    // videosInAlbum list to the player with the tapped position. The adapter is
                    // filled from that same LiveData, so a list with visible rows has a value.
                    adMaster.setOnCloseInterstitialAd {
                        val videoEntities = videoViewModel.videosInAlbum.value!!
                        MainActivity.globalFunSetPlayItems(videoEntities)
                        PlayerService.play(context, position, 0, Constants.PUBLIC_ALBUM_SONG_KEY)
                    }.setOnOpenedInterstitialAd(null)
                            .showInterstitialAd(0)
                }
            })

            adapter = publicAlbumFolderAdapter
        }

        // Every load or reload of the album replaces all of the adapter's items.
        videoViewModel.videosInAlbum.observe(this, Observer<ArrayList<VideoEntity>>{
            publicAlbumFolderAdapter?.setItem(it)
        })
        videoViewModel.getVideosInAlbum(albumId)
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped so the locale chosen by LocaleManager applies to this
        // activity's resources.
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    // Only the requested uiMode, such as night mode, is kept; the rest of the override is reset to
    // the base context's configuration, so the locale set in attachBaseContext is not overwritten.
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (null != overrideConfiguration) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration())
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onResume() {
        super.onResume()
        adMaster.onResume()
    }

    override fun onPause() {
        // Ad work is paused before the activity pauses and released before it is destroyed, the
        // reverse of onResume's order.
        adMaster.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        adMaster.onDestroy()
        super.onDestroy()
    }
}
