/*
 * Exercises the folder-list screen reached from the drawer. It covers the public, private and plus
 * tabs, creating and editing a folder through DialogAddFavoriteFolder, and deleting one after a
 * confirmation. Setup and checks go through the server with helpers such as makeAlbum and albums.
 * Each step waits with idleUntil until the server and the listed titles agree. The default album
 * "favorite" is on the private tab from the start, and the tests check that it can be neither
 * edited nor deleted.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.view.DialogAddFavoriteFolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavoriteActivityTest {
    @get:Rule
    val host = AppHost()

    private fun FavoriteActivity.list() = findViewById<RecyclerView>(R.id.rv_favorite_activity)
    /**
     * Titles in adapter order, where a row not yet laid out gives null. Comparing with a full list
     * therefore also waits for layout.
     */
    private fun FavoriteActivity.titles() = list().texts(R.id.tv_title_favorite_activity_rv_item)
    private fun FavoriteActivity.tab(position: Int) = host.tap(findViewById<TabLayout>(R.id.tl_favorite_activity), position)

    /** The row's "more" menu, entry [entry]: 0 delete, 1 edit. */
    private fun FavoriteActivity.rowMenu(title: String, entry: Int) {
        // The row is found by its title, so it must already be laid out; callers wait for the
        // titles first.
        val row = list().row(titles().indexOf(title))
        row.findViewById<View>(R.id.rl_more_btn_favorite_activity_rv_item).performClick()
        // The row's spinner holds the more menu, so the entry is chosen through it.
        host.choose(row.findViewById(R.id.sp_favorite_activity_rv_item), entry)
    }

    /** The folder dialog, once its categories have come. */
    private fun folderDialog(): DialogAddFavoriteFolder = dialog<DialogAddFavoriteFolder>().also { d ->
        host.idleUntil { d.findViewById<Spinner>(R.id.sp_category_dialog_add_folder).adapter?.count == 6 }
    }

    private val DialogAddFavoriteFolder.name get() = findViewById<EditText>(R.id.et_folder_name_dialog_add_folder)

    @Test
    fun publicAndPrivateTabsListMyFoldersAndAnEmptyListShowsItsNote() {
        val folders = host.openMyFolders(host.home())
        val note = folders.findViewById<View>(R.id.tv_no_item_noti_favorite_activity)
        // A new user has no public folders, so the first tab shows the empty note.
        assertTrue(note.isShown)

        folders.tab(1)
        // At the start the default album is the only private folder.
        host.idleUntil { folders.titles() == listOf("favorite") }
        assertFalse(note.isShown)

        // The album is made on the server while the screen is open. It is listed only if tab 0
        // loads its list again.
        host.makeAlbum("Gym", true)
        folders.tab(0)
        host.idleUntil { folders.titles() == listOf("Gym") }
        assertFalse(note.isShown)
    }

    @Test
    fun thePlusTabCreatesAFolderWithNamePublicBoxAndCategory() {
        val folders = host.openMyFolders(host.home())
        folders.tab(2)
        val dialog = folderDialog()
        dialog.name.setText("Road trip")
        // The click toggles the public box. The album ends up public, so the box starts unchecked
        // in a new dialog.
        dialog.findViewById<CheckBox>(R.id.cb_is_share_dialog_add_folder).performClick()
        // Category entry 2 is stored as the code "drive", as the check below reads.
        host.choose(dialog.findViewById(R.id.sp_category_dialog_add_folder), 2)
        dialog.findViewById<View>(R.id.tv_ok_btn_dialog_add_folder).performClick()

        host.idleUntil { folders.titles() == listOf("Road trip") }
        assertFalse(dialog.isShowing)
        // After saving, the screen is back on tab 0, where the new public folder is listed.
        assertEquals(0, folders.findViewById<TabLayout>(R.id.tl_favorite_activity).selectedTabPosition)
        val created = host.album("Road trip")
        assertTrue(created.isPublic)
        assertEquals("drive", created.categoryCode)
    }

    @Test
    fun editOpensTheDialogFilledAndSavesTheFolder() {
        val main = host.home()
        // The category code "chill" is expected to show as the label "Chill" in the edit dialog's
        // spinner.
        host.makeAlbum("Road", false, category = "chill")
        val folders = host.openMyFolders(main)
        folders.tab(1)
        host.idleUntil { folders.titles() == listOf("favorite", "Road") }

        folders.rowMenu("Road", 1)
        val dialog = folderDialog()
        // The dialog fills in the name after it opens, so the test waits for the text before
        // reading the other fields.
        host.idleUntil { dialog.name.text.toString() == "Road" }
        assertFalse(dialog.findViewById<CheckBox>(R.id.cb_is_share_dialog_add_folder).isChecked)
        assertEquals("Chill", dialog.findViewById<Spinner>(R.id.sp_category_dialog_add_folder).selectedItem)
        dialog.name.setText("Road trip")
        dialog.findViewById<CheckBox>(R.id.cb_is_share_dialog_add_folder).performClick()
        dialog.findViewById<View>(R.id.tv_ok_btn_dialog_add_folder).performClick()

        // The edited album becomes public, so it leaves this private tab and only the default
        // album remains.
        host.idleUntil { toast() == folders.getString(R.string.bookmark_folder_edit_sucess) && folders.titles() == listOf("favorite") }
        val edited = host.album("Road trip")
        assertTrue(edited.isPublic)
        // The category spinner was left as it was, so the stored code stays "chill".
        assertEquals("chill", edited.categoryCode)
    }

    @Test
    fun deleteAsksAndDeletesTheFolder() {
        val main = host.home()
        host.makeAlbum("Road", false)
        val folders = host.openMyFolders(main)
        folders.tab(1)
        host.idleUntil { folders.titles() == listOf("favorite", "Road") }

        folders.rowMenu("Road", 0)
        // The latest dialog is the confirmation, and its positive button carries out the delete.
        val confirm = dialog<AlertDialog>()
        assertEquals(folders.getString(R.string.key_sure_delete), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        host.idleUntil { toast() == folders.getString(R.string.idFovFolderDeleteSucess) && folders.titles() == listOf("favorite") }
        assertEquals(listOf("favorite"), host.albums().map { it.title })
    }

    @Test
    fun theDefaultAlbumCanNeitherBeEditedNorDeleted() {
        val folders = host.openMyFolders(host.home())
        folders.tab(1)
        host.idleUntil { folders.titles() == listOf("favorite") }
        val before = host.albums()

        folders.rowMenu("favorite", 0)
        // Each attempt on the default album only toasts and opens no dialog.
        assertEquals(folders.getString(R.string.activity_favorite_default_can_not_remove), toast())
        folders.rowMenu("favorite", 1)
        assertEquals(folders.getString(R.string.activity_favorite_default_can_not_modify), toast())
        assertEquals(null, ShadowDialog.getLatestDialog())
        // Idling lets any request already sent reach the server before the albums are compared.
        host.idle()
        assertEquals(before, host.albums())
    }

    @Test
    fun aBlankFolderNameOnlyToasts() {
        val folders = host.openMyFolders(host.home())
        folders.tab(2)
        val dialog = folderDialog()
        // A name of spaces only counts as blank, so it gives a toast and no new album is made.
        dialog.name.setText("   ")
        dialog.findViewById<View>(R.id.tv_ok_btn_dialog_add_folder).performClick()
        host.idle()

        assertEquals(folders.getString(R.string.bookmark_folder_name_input), toast())
        assertEquals(listOf("favorite"), host.albums().map { it.title })
    }
}
