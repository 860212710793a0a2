package com.renreno.kpopidoltv.util

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

import com.renreno.kpopidoltv.R

// 키보드가 떠 있을 때 back 키를 누르면 포커스를 해제하는 EditText
class ExEditText: AppCompatEditText {

    // 아래처럼 defStyleAttr에 style태그에 있는 attr를 args로 받을 수 있다.
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int= R.attr.editTextStyle) : super(context, attrs, defStyleAttr) {}

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_DOWN clears focus, so the matching UP does not repeat it; the event still
        // goes to super, which lets the keyboard close as usual.
        if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
