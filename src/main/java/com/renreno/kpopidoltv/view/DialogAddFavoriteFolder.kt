/*
 * Shows a modal dialog for creating or editing a favourite folder, with a name field, a public
 * checkbox and a category spinner. The caller fills the spinner from category entities with
 * setAdapterItem and can prefill the fields with setInfoByEntity. The OK button passes back the
 * chosen category code, the typed title and the checkbox state. Both buttons only call the
 * listeners, so closing the dialog is left to the caller. The setters touch views from the content
 * layout, so they need onCreate to have run first.
 */
package com.renreno.kpopidoltv.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.model.entity.CategoryEntity
import com.renreno.kpopidoltv.util.ExEditText

class DialogAddFavoriteFolder (
    context: Context,
    private var okListener: OnOkListener? = null,
    private var cancelListener: View.OnClickListener? = null
) : Dialog(context) {

    interface OnOkListener {
        fun onOk(selectCategoryCode: String, albumTitle: String, isPublic: Boolean)
    }

    /**
     * Stays empty until the spinner reports a selection; after that it holds the code of the
     * category at the selected position.
     */
    private var selectCategoryCode: String = ""
    /**
     * Holds the category codes in spinner order, so an entity's code can be mapped back to its
     * spinner position.
     */
    private val categoryCodes = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replaces the window attributes with fresh ones that dim what lies behind the dialog to
        // 80 percent.
        window.attributes = WindowManager.LayoutParams().apply {
            flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            dimAmount = 0.8f
        }
        // Back press and outside taps do not close the dialog, so the OK and cancel listeners are
        // the only way out.
        setCancelable(false)
        setContentView(R.layout.dialog_add_folder)

        findViewById<TextView>(R.id.tv_ok_btn_dialog_add_folder)
            .setOnClickListener {
                okListener?.onOk(
                    selectCategoryCode,
                    findViewById<ExEditText>(R.id.et_folder_name_dialog_add_folder).text.toString(),
                    findViewById<CheckBox>(R.id.cb_is_share_dialog_add_folder).isChecked
                )
            }

        findViewById<TextView>(R.id.tv_cancel_btn_dialog_add_folder)
            .setOnClickListener {
                cancelListener?.onClick(it)
            }
    }

    fun setOnOkListener(other: OnOkListener){
        okListener = other
    }

    fun setOnCancelListener(other: View.OnClickListener){
        cancelListener = other
    }

    /**
     * Names and codes are taken from the same list in the same order. Example: entities A with
     * code "a" and B with code "b" show A and B, and picking position 1 sets selectCategoryCode to
     * "b".
     */
    fun setAdapterItem(_categoryEntities: ArrayList<CategoryEntity>) {
        val list = arrayListOf<String>()
        _categoryEntities.map { list.add(it.name) }
        categoryCodes.clear()
        _categoryEntities.map { categoryCodes.add(it.code) }

        findViewById<Spinner>(R.id.sp_category_dialog_add_folder).adapter =
            ArrayAdapter(context, R.layout.custom_checked_text_view, list)

        findViewById<Spinner>(R.id.sp_category_dialog_add_folder)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectCategoryCode = _categoryEntities[position].code
            }
        }
    }

    fun setTextOkBtn(text: String) {
        findViewById<TextView>(R.id.tv_ok_btn_dialog_add_folder)?.text = text
    }

    fun clearInfo() {
        findViewById<ExEditText>(R.id.et_folder_name_dialog_add_folder)?.text?.clear()
        findViewById<CheckBox>(R.id.cb_is_share_dialog_add_folder).isChecked = false
        findViewById<Spinner>(R.id.sp_category_dialog_add_folder).setSelection(0)
    }

    fun setInfoByEntity(albumEntity: AlbumEntity) {
        findViewById<ExEditText>(R.id.et_folder_name_dialog_add_folder)?.setText(albumEntity.title)
        findViewById<CheckBox>(R.id.cb_is_share_dialog_add_folder).isChecked = albumEntity.isPublic

        // Looks up the entity's category among the stored codes; with the list above, code "b"
        // selects position 1.
        val position = categoryCodes.indexOf(albumEntity.categoryCode)
        findViewById<Spinner>(R.id.sp_category_dialog_add_folder).setSelection(position)
    }
}
