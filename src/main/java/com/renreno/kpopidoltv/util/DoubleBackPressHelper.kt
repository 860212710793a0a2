/*
 * Keeps the time of the last back press, so a first press only shows a toast and a second press
 * within the wait time runs the optional callback and finishes the activity.
 */
package com.renreno.kpopidoltv.util

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class DoubleBackPressHelper(private val activity: AppCompatActivity) {
    private var cachedMsTime : Long = 0
    private var toast: Toast? = null

    // 처음 누르면 msgToast를 보여주고, waitTime 안에 한 번 더 누르면 종료
    fun onPressBackKey(waitTime: Long, msgToast: String, callback: (() -> Unit)? = null)
    {
        // Example: with waitTime 2000 and the last press at 1000, a press at 3500 only restarts
        // the window and shows the toast again.
        if(cachedMsTime + waitTime < System.currentTimeMillis()) {
            cachedMsTime = System.currentTimeMillis()
            showToastMsg(msgToast)
            return
        }

        if(cachedMsTime + waitTime >= System.currentTimeMillis()) {
            callback?.invoke()
            activity.finish()
            toast?.cancel()
        }
    }

    private fun showToastMsg(msg: String)
    {
        toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        toast?.show()
    }
}
