package com.renreno.kpopidoltv.service.cyebiz_util

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonUtilTest {
    /** The store page gets the whole product URI as bytes; hiding the keyboard with nothing focused does nothing. */
    @Test
    fun storePageUriAndKeyboardWithoutFocus() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonUtil.openTStoreMarket(activity, "0000123456", 7)
        val uri = shadowOf(activity).nextStartedActivityForResult.intent.getByteArrayExtra("com.skt.skaf.COL.URI")
        assertEquals("PRODUCT_VIEW/0000123456/0", String(uri!!))
        CommonUtil.hideSoftKeyboard(activity)
    }
}
