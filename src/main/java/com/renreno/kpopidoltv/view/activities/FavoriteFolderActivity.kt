/*
 * Shows the videos of one favorite album, whose id and title come from the launching intent, and
 * lets the user reorder, remove, move, copy or play them. The activity asks VideoViewModel for
 * data and reacts through LiveData observers: videosInAlbum fills the list adapter, while
 * favoriteAlbums and categoryEntities fill the two dialogs. The "more" button switches into a
 * selection mode in which drag and swipe are turned off and a spinner offers move, copy, delete,
 * select all and cancel. Every change sends the album's full new id list or the checked positions
 * back through the view model, then reloads the album. Playback starts only after an interstitial
 * ad closes.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.service.PlayerService
import com.renreno.kpopidoltv.service.cyebiz_util.Constants
import com.renreno.kpopidoltv.util.LocaleManager
import com.renreno.kpopidoltv.util.ReSelectableSpinner
import com.renreno.kpopidoltv.util.Util
import com.renreno.kpopidoltv.util.ad.AdMaster
import com.renreno.kpopidoltv.view.DialogAddFavoriteFolder
import com.renreno.kpopidoltv.view.DialogAddFavoriteVideo
import com.renreno.kpopidoltv.view.FavoriteFolderItemTouchHelperCallback
import com.renreno.kpopidoltv.view.adapter.FolderVideoRvAdapter
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem
import com.renreno.kpopidoltv.viewmodel.VideoViewModel

class FavoriteFolderActivity : AppCompatActivity() {
    /**
     * Chooses which view-model call the shared album-picker dialog's OK button makes:
     * moveVideosToAlbum or copyVideosToAlbum.
     */
    enum class SelectType {
        MOVE,
        COPY
    }

    /**
     * Intent extra keys read in initTitle; if either extra is missing, the title and album id fall
     * back to an empty string.
     */
    companion object {
        const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
        const val EXTRA_ALBUM_NAME = "EXTRA_ALBUM_NAME"
    }

    /**
     * Assigned in initTitle, which onCreate runs before initRecycler, because initRecycler loads
     * the album with this id.
     */
    private lateinit var albumId: String

    /**
     * Android's Spinner reports its initial selection once after it is laid out. The flag swallows
     * that first callback and is never reset, so every later pick, even a repeat of the same
     * entry, runs its action.
     */
    private var isProtectFirstPopup: Boolean = false // Spinner 첫 선택 이벤트를 무시하기 위한 flag

    // adapter
    private var favoriteFolderAdapter: FolderVideoRvAdapter? = null

    /**
     * Both dialogs are built on first use and then reused. The observers below fill them only
     * while they exist, and each open requests fresh data.
     */
    private var dialogAddFavoriteVideo: DialogAddFavoriteVideo? = null
    private var dialogAddFavoriteFolder: DialogAddFavoriteFolder? = null

    /**
     * Attached in initRecycler. It is detached in selection mode so drag and swipe cannot change
     * the list while items are being checked, and attached again on cancel.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Created lazily and scoped to this activity, so all observers and requests share one
     * view-model instance.
     */
    val videoViewModel by lazy { ViewModelProviders.of(this).get(VideoViewModel::class.java) }

    val adMaster: AdMaster = AdMaster()

    /**
     * Last id list saved by modifyVideosInAlbum, compared against the next one to skip sending an
     * unchanged order.
     */
    private var prevFavoriteVideoIds: ArrayList<String> = ArrayList()    // 이전에 변경전 Video들의 id들

    /**
     * initTitle must run before initRecycler so that albumId is set. initUIEvent only uses
     * itemTouchHelper inside click callbacks, and those cannot fire until initRecycler has
     * assigned it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_folder)

        initTitle()

        initUIEvent()

        initRecycler()

        adMaster.createInterstitialAd(this)
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.tv_title_video_folder_activity).text = intent.extras?.getString(EXTRA_ALBUM_NAME) ?: ""

        albumId = intent.extras?.getString(EXTRA_ALBUM_ID) ?: ""
    }

    private fun initUIEvent() {
        findViewById<ImageView>(R.id.iv_back_btn_video_folder_activity).setOnClickListener { finish() }

        // Enters selection mode: the button hides itself, the spinner takes its place, and the
        // items become checkable instead of draggable.
        findViewById<ImageView>(R.id.iv_more_video_folder_activity).setOnClickListener {
            it.visibility = View.GONE
            findViewById<ReSelectableSpinner>(R.id.sp_more_video_folder_activity).visibility = View.VISIBLE

            favoriteFolderAdapter?.setVisibleDraggableIcon(false, false)
            favoriteFolderAdapter?.setIsCheckableItem(true)
            itemTouchHelper.attachToRecyclerView(null)
        }

        // Album titles are passed in list order, so the index the dialog later returns points
        // straight back into favoriteAlbums.value.
        videoViewModel.favoriteAlbums.observe(this, Observer {
            dialogAddFavoriteVideo?.setAdapterItem(it.map { album -> album.title }.toTypedArray())
        })

        videoViewModel.categoryEntities.observe(this, Observer { dialogAddFavoriteFolder?.setAdapterItem(it) })

        // more button popup menu init
        val spinnerArray = arrayOf(
                getString(R.string.bookmark_button_folder_move),
                getString(R.string.bookmark_button_folder_copy),
                getString(R.string.idFovDelete),
                getString(R.string.idMenuStringAll),
                getString(R.string.bookmark_button_cancel))

        findViewById<ReSelectableSpinner>(R.id.sp_more_video_folder_activity).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)

        // Positions follow spinnerArray: 0 move, 1 copy, 2 delete, 3 select all, 4 cancel. Move,
        // copy and delete need at least one checked item.
        findViewById<ReSelectableSpinner>(R.id.sp_more_video_folder_activity).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if(!isProtectFirstPopup) {
                    isProtectFirstPopup = true
                    return
                }

                when (position) {
                    0 -> {
                        if(favoriteFolderAdapter?.checkedVideoIndices.isNullOrEmpty()) {
                            showNoItemSelectToastMsg()
                        } else {
                            callDialogAddFavoriteVideo(SelectType.MOVE)
                        }
                    }

                    1 -> {
                        if(favoriteFolderAdapter?.checkedVideoIndices.isNullOrEmpty()) {
                            showNoItemSelectToastMsg()
                        } else {
                            callDialogAddFavoriteVideo(SelectType.COPY)
                        }
                    }

                    2 -> {
                        if(favoriteFolderAdapter?.checkedVideoIndices.isNullOrEmpty()) {
                            showNoItemSelectToastMsg()
                        } else {
                            // 비디오 삭제
                            deleteVideosByPos(favoriteFolderAdapter?.checkedVideoIndices)
                            favoriteFolderAdapter?.unCheckAllVideo()
                        }
                    }

                    3 -> {
                        favoriteFolderAdapter?.checkAllVideo()
                    }

                    // Leaves selection mode by undoing each step of the "more" click handler and
                    // reattaching drag and swipe to the list.
                    4 -> {
                        findViewById<ReSelectableSpinner>(R.id.sp_more_video_folder_activity).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_more_video_folder_activity).visibility = View.VISIBLE

                        favoriteFolderAdapter?.setVisibleDraggableIcon(true)
                        favoriteFolderAdapter?.setIsCheckableItem(false)

                        favoriteFolderAdapter?.unCheckAllVideo()

                        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_video_folder_activity))
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun showNoItemSelectToastMsg() {
        // 선택된 아이템이 없는 경우 안내 메시지 출력
        Toast.makeText(this@FavoriteFolderActivity, getString(R.string.mwc2_not_selected_item), Toast.LENGTH_SHORT).show()
    }

    /**
     * Listeners are set again on every call, so the OK handler always captures the selectType of
     * the current request, even though the dialog instance is reused.
     */
    private fun callDialogAddFavoriteVideo(selectType: SelectType) {
        if(dialogAddFavoriteVideo == null) {
            dialogAddFavoriteVideo = DialogAddFavoriteVideo(this)
        }

        // The dialog's create action opens the new-folder dialog. That dialog reloads
        // favoriteAlbums on success, so the new album shows up in this picker through the
        // observer.
        dialogAddFavoriteVideo?.setOnCreateListener {
            callAddFolderPopup()
        }

        dialogAddFavoriteVideo?.setOnOkListener(object : DialogAddFavoriteVideo.OnOkListener {
            override fun onOk(index: Int) {
                if (videoViewModel.favoriteAlbums.value.isNullOrEmpty()) {
                    Toast.makeText(this@FavoriteFolderActivity, getString(R.string.idReadFovNoCnt), Toast.LENGTH_SHORT).show()
                    return
                }

                // Example: with titles [A, B] shown, picking index 1 selects the second album in
                // favoriteAlbums.value.
                val toAlbum = videoViewModel.favoriteAlbums.value!![index]
                // These are positions in the currently shown list, not video ids; the view model
                // is given the source albumId to resolve them.
                val videoPositions = favoriteFolderAdapter?.checkedVideoIndices!!

                when(selectType) {
                    SelectType.MOVE -> {
                        // 비디오 이동
                        videoViewModel.moveVideosToAlbum(Util.getUUID(this@FavoriteFolderActivity),
                                albumId, toAlbum.id, videoPositions,
                                successCallback = {
                                    // Move 성공
                                    Toast.makeText(this@FavoriteFolderActivity, R.string.key_move_success, Toast.LENGTH_SHORT).show()

                                    videoViewModel.getVideosInAlbum(albumId)
                                    favoriteFolderAdapter?.unCheckAllVideo()
                                },
                                failCallback = {
                                    // Add Videos to To FavoriteAlbum 실패
                                    Toast.makeText(this@FavoriteFolderActivity, R.string.bookmark_move_error, Toast.LENGTH_SHORT).show()
                                },
                                errorCallback = {
                                    // Delete Videos from From FavoriteAlbum 실패
                                    Toast.makeText(this@FavoriteFolderActivity, R.string.bookmark_move_error, Toast.LENGTH_SHORT).show()
                                })
                    }

                    SelectType.COPY -> {
                        // 비디오 복사
                        videoViewModel.copyVideosToAlbum(Util.getUUID(this@FavoriteFolderActivity),
                                albumId, toAlbum.id, videoPositions,
                                successCallback = {
                                    Toast.makeText(this@FavoriteFolderActivity, R.string.key_copy_success, Toast.LENGTH_SHORT).show()

                                    videoViewModel.getVideosInAlbum(albumId)
                                    favoriteFolderAdapter?.unCheckAllVideo()
                                },
                                failCallback = {
                                    // Add Videos to To FavoriteAlbum 실패
                                    Toast.makeText(this@FavoriteFolderActivity, R.string.bookmark_copy_error, Toast.LENGTH_SHORT).show()
                                },
                                errorCallback = {
                                    // Delete Videos from From FavoriteAlbum 실패
                                    Toast.makeText(this@FavoriteFolderActivity, R.string.bookmark_copy_error, Toast.LENGTH_SHORT).show()
                                })
                    }
                }

                // Runs right after the request is started, so the dialog closes without waiting
                // for either callback.
                dialogAddFavoriteVideo?.dismiss()
            }
        })
        dialogAddFavoriteVideo?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteVideo?.dismiss()
        })

        // Albums are requested each time the dialog opens, and the observer fills the dialog when
        // they arrive.
        videoViewModel.getFavoriteAlbums(userUid = Util.getUUID(this), countryCode = LocaleManager.getLangCode(this))

        dialogAddFavoriteVideo?.show()
    }

    // dialog를 호출한다.
    private fun callAddFolderPopup() {
        // The dialog is shown before categories are requested. The categoryEntities observer fills
        // it when the data arrives.
        if (dialogAddFavoriteFolder == null) {
            dialogAddFavoriteFolder = DialogAddFavoriteFolder(this)
        }

        dialogAddFavoriteFolder?.setOnOkListener(object : DialogAddFavoriteFolder.OnOkListener {
            override fun onOk(selectCategoryCode: String, albumTitle: String, isPublic: Boolean) {
                // After the album is created, favoriteAlbums is reloaded so the album-picker
                // dialog behind this one lists it.
                FavoriteActivity.createFavoriteAlbum(this@FavoriteFolderActivity, videoViewModel, albumTitle, selectCategoryCode, isPublic, successCallback = {
                    videoViewModel.getFavoriteAlbums(userUid = Util.getUUID(this@FavoriteFolderActivity), countryCode = LocaleManager.getLangCode(this@FavoriteFolderActivity))
                })

                dialogAddFavoriteFolder?.dismiss()
            }
        })
        dialogAddFavoriteFolder?.setOnCancelListener(View.OnClickListener {
            dialogAddFavoriteFolder?.dismiss()
        })

        dialogAddFavoriteFolder?.show()

        videoViewModel.getCategoryEntities(country = LocaleManager.getLangCode(this))
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.rv_video_folder_activity)?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(this)

            favoriteFolderAdapter = FolderVideoRvAdapter(object : OnClickPlayItem {
                override fun onClickPlayItem(view: View, position: Int) { // item play click event
                    // Playback is deferred to the ad's close callback, so it starts only once the
                    // interstitial is dismissed.
                    adMaster.setOnCloseInterstitialAd {
                        // global local palylist set
                        MainActivity.globalFunSetPlayItems(videoViewModel.videosInAlbum.value!!)

                        PlayerService.play(recyclerView.context, position, 0, Constants.FAVORITE_SONG_KEY)
                    }.setOnOpenedInterstitialAd(null).showInterstitialAd(0)
                }
            }, object : FolderVideoRvAdapter.OnItemMovedSwipeListener {
                // Both a drag and a swipe save the album's full id list. modifyVideosInAlbum skips
                // the save when the order has not changed.
                override fun onItemMoved() {
                    modifyVideosInAlbum()
                }

                override fun onItemSwiped(position: Int) {
                    modifyVideosInAlbum()
                }
            })

            favoriteFolderAdapter!!.setVisibleDraggableIcon(true)

            val favoriteFolderItemTouchHelperCallback = FavoriteFolderItemTouchHelperCallback(favoriteFolderAdapter!!)

            itemTouchHelper = ItemTouchHelper(favoriteFolderItemTouchHelperCallback)
            itemTouchHelper.attachToRecyclerView(recyclerView)

            recyclerView.adapter = favoriteFolderAdapter
        }

        // Every reload of the album, after a move, copy, delete or the first load, replaces the
        // adapter's items.
        videoViewModel.videosInAlbum.observe(this, Observer { favoriteFolderAdapter?.setItem(it) })

        videoViewModel.getVideosInAlbum(albumId)
    }

    /**
     * Sends the ids of the videos that were not selected. Example: ids [a, b, c, d] with selected
     * [1, 3] saves [a, c], then reloads the album.
     */
    private fun deleteVideosByPos(selectedIndices: ArrayList<Int>?) {
        if(selectedIndices.isNullOrEmpty()) return

        videoViewModel.videosInAlbum.value?.let {
            val newList = ArrayList<String>()
            it.forEachIndexed { index, videoEntity ->
                if(!selectedIndices.contains(index)) newList.add(videoEntity.id) // selectedIndices에 포함되지 않는 비디오 Id만 추출
            }

            videoViewModel.modifyVideosInFavoriteAlbum(id = albumId, userUid = Util.getUUID(this), favoriteVideoIds = newList, successCallback = { videoViewModel.getVideosInAlbum(albumId) })
        }
    }

    /**
     * Returns an empty list when the album has not been loaded yet.
     */
    private fun getVideoIdArrayList() : ArrayList<String> {
        val videoIds = ArrayList<String>()

        videoViewModel.videosInAlbum.value?.map { videoEntity -> videoEntity.id }?.let { videoIds.addAll(it) }

        return videoIds
    }

    private fun modifyVideosInAlbum() {
        val videoIds = getVideoIdArrayList()

        // The first call always sends, because the previous list starts empty. Later calls send
        // only when the order differs. An empty list after removing the last item differs from a
        // non-empty previous list, so it is still sent.
        if(prevFavoriteVideoIds.isNotEmpty() && prevFavoriteVideoIds == videoIds) return

        // The ids are read from videosInAlbum's current value, in that list's current order.
        videoViewModel.modifyVideosInFavoriteAlbum(id = albumId, userUid = Util.getUUID(this), favoriteVideoIds = videoIds)

        prevFavoriteVideoIds = videoIds
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    /**
     * The override is replaced with the base context's configuration, which already carries the
     * locale from attachBaseContext. Only the incoming uiMode is kept, so the night-mode setting
     * is preserved while the locale comes from the base context.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        return if (overrideConfiguration != null) {
            val uiMode: Int = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
            super.applyOverrideConfiguration(overrideConfiguration)
        } else {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    /**
     * The ad helper resumes after the activity does. In onPause and onDestroy it is stopped before
     * the activity's super call.
     */
    override fun onResume() {
        super.onResume()
        adMaster.onResume()
    }

    override fun onPause() {
        adMaster.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        adMaster.onDestroy()
        super.onDestroy()
    }
}
