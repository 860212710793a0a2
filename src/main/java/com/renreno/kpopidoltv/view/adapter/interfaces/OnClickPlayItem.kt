/*
 * Callback contract that passes a clicked View and its integer position to the implementer.
 */
package com.renreno.kpopidoltv.view.adapter.interfaces

import android.view.View

interface OnClickPlayItem {
    fun onClickPlayItem(view: View, position: Int)
}
