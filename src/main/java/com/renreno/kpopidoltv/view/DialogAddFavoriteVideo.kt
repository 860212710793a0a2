/*
 * Shows a modal dialog for choosing a favourite folder for a video. A spinner lists folder names
 * supplied by the caller. The OK button reports the selected position, a create button lets the
 * caller offer a new folder, and cancel reports the click. None of the buttons dismisses the
 * dialog, so each listener decides whether it closes.
 */
package com.renreno.kpopidoltv.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.renreno.kpopidoltv.R

class DialogAddFavoriteVideo (
    context: Context,
    private var createListener: View.OnClickListener? = null,
    private var okListener: OnOkListener? = null,
    private var cancelListener: View.OnClickListener? = null
) : Dialog(context) {

    interface OnOkListener {
        fun onOk(index: Int)
    }

    /**
     * Starts at 0, so pressing OK before any selection is reported returns the first folder.
     */
    private var currentFolderIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dims the content behind the dialog to 80 percent, and setCancelable(false) below leaves
        // the three buttons as the only way out.
        window.attributes = WindowManager.LayoutParams().apply {
            flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            dimAmount = 0.8f
        }
        setCancelable(false)
        setContentView(R.layout.dialog_add_favorite_video)

        findViewById<TextView>(R.id.tv_create_folder_btn_dialog_add_favorite_video)
            .setOnClickListener { createListener?.onClick(it)}

        findViewById<TextView>(R.id.tv_ok_btn_dialog_add_favorite_video)
            .setOnClickListener {
                okListener?.onOk(currentFolderIndex)
            }

        findViewById<TextView>(R.id.tv_cancel_btn_dialog_add_favorite_video)
            .setOnClickListener { cancelListener?.onClick(it) }
    }

    fun setOnCreateListener(other: View.OnClickListener){
        createListener = other
    }

    fun setOnOkListener(other: OnOkListener){
        okListener = other
    }

    fun setOnCancelListener(other: View.OnClickListener){
        cancelListener = other
    }

    /**
     * Needs the content view from onCreate. The index later passed to onOk is a position in this
     * items array. For example, with items "Live" and "MV", choosing "MV" makes OK report 1.
     */
    fun setAdapterItem(items: Array<String>) {
        findViewById<Spinner>(R.id.sp_folder_dialog_add_favorite_video).adapter =
            ArrayAdapter<String>(context, R.layout.custom_checked_text_view, items)

        findViewById<Spinner>(R.id.sp_folder_dialog_add_favorite_video)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currentFolderIndex = position
            }
        }
    }
}
