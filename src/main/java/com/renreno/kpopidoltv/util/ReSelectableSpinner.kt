package com.renreno.kpopidoltv.util

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner

import com.renreno.kpopidoltv.R

class ReSelectableSpinner : Spinner {
    // 아래처럼 defStyleAttr에 style태그에 있는 attr를 args로 받을 수 있다.
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?=null, defStyle: Int= R.attr.spinnerStyle) : super(context, attrs, defStyle)

    override fun setSelection(position: Int, animate: Boolean) {
        // The listener is called before super.setSelection, so it runs whether or not the base
        // Spinner reports the change.
        var sameSelected = position == selectedItemPosition
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
        super.setSelection(position, animate)
    }

    /**
     * This duplicates the two-argument override, because callers may use either overload.
     */
    override fun setSelection(position: Int) {
        var sameSelected = position == selectedItemPosition
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
        super.setSelection(position)
    }
}
