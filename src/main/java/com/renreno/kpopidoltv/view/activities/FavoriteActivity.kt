/*
 * Shows the user's favorite album folders in a list split into a public tab and a private tab,
 * with a third tab that opens a dialog for creating a folder. Reloads are requested through
 * VideoViewModel, and the LiveData observers registered in onCreate push the results into the
 * adapter and into the shared folder dialog. One DialogAddFavoriteFolder instance serves both
 * create and edit and gets new listeners each time it is shown. isShowTypePublic and
 * prevSelTabItemId carry the tab state: the first picks which albums are loaded, and the second
 * lets a cancelled or failed create return to the tab the user came from. The companion helpers
 * wrap the ViewModel's create and add-video calls with toasts and need only a Context.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.util.LocaleManager
import com.renreno.kpopidoltv.util.Util
import com.renreno.kpopidoltv.view.DialogAddFavoriteFolder
import com.renreno.kpopidoltv.view.adapter.FavoriteRvAdapter
import com.renreno.kpopidoltv.viewmodel.VideoViewModel

import kotlinx.android.synthetic.main.activity_favorite.*

class FavoriteActivity: AppCompatActivity() {
    // Lazy, so the ViewModel is fetched on first use. ViewModelProviders scopes it to this
    // activity, so it survives configuration changes.
    private val videoViewModel by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }

    // Created on the first create or edit request and then reused. The category observer fills it
    // whenever it exists.
    var dialogAddFavoriteFolder: DialogAddFavoriteFolder? = null

    // Tab position chosen before the current selection. Example: on tab 1, tapping tab 2 passes 1
    // to showAddFolderPopup, and only then is the field set to 2.
    var prevSelTabItemId = 0

    // True loads public albums (tab 0) and false loads private ones (tab 1). getAllFavoriteFolders
    // reads it on every reload.
    private var isShowTypePublic = true

    private lateinit var favoriteAdapter: FavoriteRvAdapter


    // No tab is selected here, so the first load happens in onResume with the default public
    // filter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)
        initUIEvent()
        initRecycler()
        initTabLayout()
    }

    private fun initUIEvent() {
        iv_back_btn_favorite_activity.setOnClickListener {
            finish()
        }
        // Stays registered for the activity's lifetime. Categories that arrive before the dialog
        // exists are not passed to it, but they remain in the LiveData value that the popups check
        // before fetching.
        videoViewModel.categoryEntities.observe(this, Observer {
            dialogAddFavoriteFolder?.setAdapterItem(it)
        })
    }

    private fun initRecycler() {
        val rv = rv_favorite_activity
        rv?.let {
            rv.layoutManager = LinearLayoutManager(this)
            // Turns the clicked child view back into an adapter position. If no item is found
            // there, nothing is started; otherwise the album title and id go to
            // FavoriteFolderActivity as extras.
            favoriteAdapter = FavoriteRvAdapter(View.OnClickListener {
                val intent = Intent(this, FavoriteFolderActivity::class.java)
                favoriteAdapter.getItemByPosition(rv.getChildAdapterPosition(it))?.let {
                    intent.putExtra(FavoriteFolderActivity.EXTRA_ALBUM_NAME, it.title)
                    intent.putExtra(FavoriteFolderActivity.EXTRA_ALBUM_ID, it.id)
                    startActivity(intent)
                }
            }, object : FavoriteRvAdapter.OnMoreListener {
                // The default album can never be deleted. Any other album needs confirmation
                // before deleteFolder runs.
                override fun onDelete(albumId: String, isDefaultAlbum: Boolean) {
                    if(isDefaultAlbum) {
                        Toast.makeText(this@FavoriteActivity, getString(R.string.activity_favorite_default_can_not_remove),
                                Toast.LENGTH_SHORT).show()
                    } else {
                        AlertDialog.Builder(this@FavoriteActivity).setMessage(getString(R.string.key_sure_delete))
                                .setPositiveButton(getString(R.string.key_yes), DialogInterface.OnClickListener { dialogInterface, i ->
                                    deleteFolder(albumId)
                                })
                                .setNegativeButton(getString(R.string.key_no),null).show()
                    }
                }

                // Default albums only show a toast; all others open the shared dialog in edit
                // mode.
                override fun onModify(entity: AlbumEntity) {
                    if(entity.isDefaultAlbum) {
                        Toast.makeText(this@FavoriteActivity, getString(R.string.activity_favorite_default_can_not_modify),
                                Toast.LENGTH_SHORT).show()
                    } else {
                        showEditFolderPopup(entity)
                    }
                }
            })
            rv.adapter = favoriteAdapter
        }
        // Every album load ends here and drives both the list and the empty-state label. An empty
        // list hides the RecyclerView and shows the message.
        videoViewModel.favoriteAlbums.observe(this, Observer {
            favoriteAdapter.setItems(it)
            rv_favorite_activity.visibility = if(it.size > 0) View.VISIBLE else View.GONE
            tv_no_item_noti_favorite_activity.visibility = if(it.size > 0) View.GONE else View.VISIBLE
        })
    }

    // Only selection triggers work. Reselecting a tab does nothing, including tab 2.
    private fun initTabLayout() {
        tl_favorite_activity.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
               // A null tab matches no branch and leaves prevSelTabItemId unchanged.
               when(tab?.position) {
                   0 -> {
                       isShowTypePublic = true
                       getAllFavoriteFolders()
                   }
                   1 -> {
                       isShowTypePublic = false
                       getAllFavoriteFolders()
                   }
                   2 -> {
                       Util.Log.d("prevSelTabItemId: $prevSelTabItemId")
                       // Passes the tab that was selected before tab 2 so the callbacks can return
                       // to it.
                       showAddFolderPopup(prevSelTabItemId)
                   }
               }
               tab?.let {
                   prevSelTabItemId = tab.position
               }
            }
        })
    }

    // The parameter shadows the field, so the callbacks keep the value from the moment the popup
    // opened, not later updates.
    private fun showAddFolderPopup(prevSelTabItemId: Int) {
        if(dialogAddFavoriteFolder == null) {
            dialogAddFavoriteFolder = DialogAddFavoriteFolder(this)
        }
        dialogAddFavoriteFolder?.let {
            it.setOnOkListener(object : DialogAddFavoriteFolder.OnOkListener {
                override fun onOk(selectCategoryCode: String, albumTitle: String, isPublic: Boolean) {
                    // On success, selects the tab matching the new folder's visibility. Tab 2 is
                    // the current selection, so selecting tab 0 or 1 fires onTabSelected, which
                    // sets the filter and reloads. Failure and error select the previous tab
                    // instead.
                    createFavoriteAlbum(
                            this@FavoriteActivity,
                            videoViewModel,
                            albumTitle,
                            selectCategoryCode,
                            isPublic,
                            successCallback = { tl_favorite_activity.getTabAt(if(!isPublic) 1 else 0)?.select() },
                            failCallback = { tl_favorite_activity.getTabAt(prevSelTabItemId)?.select() },
                            errorCallback = { tl_favorite_activity.getTabAt(prevSelTabItemId)?.select() })
                    // Dismissed right away, before the request's result arrives; a blank title
                    // only toasts and returns to the previous tab, so "+" can be chosen again.
                    dialogAddFavoriteFolder?.dismiss()
                    if (albumTitle.isBlank()) tl_favorite_activity.getTabAt(prevSelTabItemId)?.select()
                }
            })
            // Cancel also selects the previous tab, which fires onTabSelected and reloads that
            // list.
            it.setOnCancelListener(View.OnClickListener {
                dialogAddFavoriteFolder?.dismiss()
                tl_favorite_activity.getTabAt(prevSelTabItemId)?.select()
            })
            it.show()
            // The dialog instance is reused, so fields left over from an earlier create or edit
            // are cleared on each show.
            it.clearInfo()
            it.setTextOkBtn(getString(R.string.bookmark_button_create))
        }
        // Fetches categories only when none are loaded yet. The result reaches the dialog through
        // the observer in initUIEvent.
        if(videoViewModel.categoryEntities.value.isNullOrEmpty()) {
            videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this))
        }
    }

    internal fun showEditFolderPopup(entity: AlbumEntity) {
        if(dialogAddFavoriteFolder == null) {
            dialogAddFavoriteFolder = DialogAddFavoriteFolder(this)
        }
        dialogAddFavoriteFolder?.let {
            it.setOnOkListener(object : DialogAddFavoriteFolder.OnOkListener {
                override fun onOk(selectCategoryCode: String, albumTitle: String, isPublic: Boolean) {
                    dialogAddFavoriteFolder?.dismiss()
                    // The dialog closes before the request. On success, the current tab's list is
                    // reloaded so the edited folder appears.
                    videoViewModel.modifyFavoriteAlbum(entity.id, userUid = Util.getUUID(this@FavoriteActivity),
                            title = albumTitle, categoryCode = selectCategoryCode, isPublic = isPublic, successCallback = {
                        getAllFavoriteFolders()
                        Toast.makeText(this@FavoriteActivity, getString(R.string.bookmark_folder_edit_sucess), Toast.LENGTH_SHORT).show()
                    }, failCallback = {
                        Toast.makeText(this@FavoriteActivity, getString(R.string.bookmark_folder_edit_error), Toast.LENGTH_SHORT).show()
                    }, errorCallback = {
                        Toast.makeText(this@FavoriteActivity, getString(R.string.bookmark_folder_edit_error), Toast.LENGTH_SHORT).show()
                    })
                }
            })
            // Unlike create, cancelling an edit leaves the tabs alone, because the edit was
            // started from the list, not from a tab.
            it.setOnCancelListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogAddFavoriteFolder?.dismiss()
                }
            })
            it.show()
            it.clearInfo()
            it.setTextOkBtn(getString(R.string.bookmark_button_folder_edit))
        }
        // The entity is copied into the dialog only after clearInfo and only once categories are
        // present. That happens either in the fetch's success callback or immediately when
        // categories are already loaded.
        if(videoViewModel.categoryEntities.value.isNullOrEmpty()) {
            videoViewModel.getCategoryEntities(LocaleManager.getLangCode(this@FavoriteActivity), successCallback = {
                dialogAddFavoriteFolder?.setInfoByEntity(entity)
            })
        } else {
            dialogAddFavoriteFolder?.setInfoByEntity(entity)
        }
    }

    // The request is identified by the album id and the device UUID. On success, the current tab's
    // list is reloaded; failure and error show the same toast.
    internal fun deleteFolder(albumId: String) {
        videoViewModel.deleteFavoriteAlbum(id = albumId, userUid = Util.getUUID(this),
                successCallback = {
                    getAllFavoriteFolders()
                    Toast.makeText(this@FavoriteActivity, getString(R.string.idFovFolderDeleteSucess), Toast.LENGTH_SHORT).show()
                },
                failCallback = {
                    Toast.makeText(this@FavoriteActivity, getString(R.string.idFovFolderDeleteFails), Toast.LENGTH_SHORT).show()
                },
                errorCallback = {
                    Toast.makeText(this@FavoriteActivity, getString(R.string.idFovFolderDeleteFails), Toast.LENGTH_SHORT).show()
                })
    }

    // Fire-and-forget: results arrive through the getFavoriteAlbums observer set in initRecycler,
    // filtered by the current public/private choice.
    internal fun getAllFavoriteFolders() {
        videoViewModel.getFavoriteAlbums(userUid = Util.getUUID(this),
                countryCode = LocaleManager.getLangCode(this), isPublic = isShowTypePublic)
    }

    // Pause and destroy are forwarded to sb_favorite_activity before super, and resume after
    // super.
    override fun onPause() {
        sb_favorite_activity.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sb_favorite_activity.onResume()
        // Reloads on every resume, so changes made while another screen was in front show up.
        getAllFavoriteFolders()
    }

    override fun onDestroy() {
        sb_favorite_activity.onDestroy()
        super.onDestroy()
    }

    // Wraps the base context with the locale from LocaleManager before the activity uses any
    // resources.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    // Keeps the requested ui mode on top of the base context's configuration
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // setTo copies the whole base configuration, including the locale set in
        // attachBaseContext, and then only uiMode is restored. Example: a requested night uiMode
        // survives while every other field matches the base.
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)

    }

    // Helpers that take the Context and ViewModel as arguments, so they work without a
    // FavoriteActivity instance.
    companion object {
        fun createFavoriteAlbum(
            context: Context,
            videoViewModel: VideoViewModel,
            albumTitle: String,
            categoryCode: String,
            isPublic: Boolean,
            isDefaultAlbum: Boolean = false,
            successCallback: (() -> Unit)? = null,
            failCallback: (() -> Unit)? = null,
            errorCallback: (() -> Unit)? = null
        ){

            // A blank title such as "  " only shows a toast. None of the callbacks run.
            if(albumTitle.isBlank()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.bookmark_folder_name_input),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // No success toast is shown here. The caller's successCallback decides what
                // follows.
                videoViewModel.createFavoriteAlbum(
                    userUid = Util.getUUID(context),
                    title = albumTitle,
                    country = LocaleManager.getLangCode(context),
                    categoryCode = categoryCode,
                    isPublic = isPublic,
                    isDefaultAlbum = isDefaultAlbum,
                    successCallback = { successCallback?.invoke() },
                    failCallback = {
                        if(!isDefaultAlbum){
                            // A failed default-album creation shows no toast, but failCallback
                            // still runs. The error path below behaves the same way.
                            Toast.makeText(
                                context,
                                context.getString(R.string.bookmark_folder_add_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        failCallback?.invoke()
                    },
                    errorCallback = {
                        if(!isDefaultAlbum){
                            Toast.makeText(
                                context,
                                context.getString(R.string.bookmark_folder_add_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        errorCallback?.invoke()
                    }
                )
            }
        }

        /**
         * Always shows a toast, for success or for failure and error alike, before calling the
         * matching optional callback. The album id and the video's id, title, channel title and
         * thumbnail URL are passed to the ViewModel.
         */
        fun addVideoToFavoriteAlbum(
            context: Context,
            videoViewModel: VideoViewModel,
            albumEntity: AlbumEntity,
            videoEntity: VideoEntity,
            successCallback: (() -> Unit)? = null,
            failCallback: (() -> Unit)? = null,
            errorCallback: (() -> Unit)? = null
        ) {
            videoViewModel.addVideoToFavoriteAlbum(
                id = albumEntity.id,
                ytVideoId = videoEntity.videoId,
                title = videoEntity.title,
                channelTitle = videoEntity.channelTitle,
                thumbnailUrl = videoEntity.thumbnailUrl,
                successCallback = {
                    Toast.makeText(
                        context,
                        context.getString(R.string.bookmark_add_suceess),
                        Toast.LENGTH_SHORT
                    ).show()
                    successCallback?.invoke()
                },
                failCallback = {
                    Toast.makeText(
                        context,
                        context.getString(R.string.bookmark_add_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    failCallback?.invoke()
                },
                errorCallback = {
                    Toast.makeText(
                        context,
                        context.getString(R.string.bookmark_add_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    errorCallback?.invoke()
                })
        }
    }
}
