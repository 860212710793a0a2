/*
 * Checks that CustomPlayerUtil.getAddPath rewrites the uuid, google_id and lan values of the
 * player page's URL in place.
 */
package com.renreno.kpopidoltv.service

import android.net.Uri
import android.util.Base64
import com.renreno.kpopidoltv.service.cyebiz_util.CommonUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URLEncoder

/** The player page's URL gets this device's uuid, the account id and the language as the app keeps them. */
@RunWith(RobolectricTestRunner::class)
class CustomPlayerUtilTest {
    @Test
    fun theUrlsValuesAreReplacedInPlaceAndAMissingAccountEmptiesGoogleId() {
        val app = RuntimeEnvironment.getApplication()
        // The stale uuid is Base64 and then URL-encoded, the way the URL carries it.
        val old = URLEncoder.encode(Base64.encodeToString("old-device".toByteArray(), Base64.NO_WRAP))
        val url = CustomPlayerUtil.getAddPath("https://media.example/YTplayer.php?uuid=$old&google_id=abc&lan=en", app)
        val uri = Uri.parse(url)
        // The parameter order is unchanged, so values are replaced rather than appended.
        assertEquals(listOf("uuid", "google_id", "lan"), uri.queryParameterNames.toList())
        assertEquals(Base64.encodeToString(CommonUtil.getUniqueID(app).toByteArray(), Base64.NO_WRAP), uri.getQueryParameter("uuid"))
        assertEquals("" to "", uri.getQueryParameter("google_id") to uri.getQueryParameter("lan"))
        // A second pass over the rewritten URL changes nothing.
        assertEquals(url, CustomPlayerUtil.getAddPath(url, app))
    }
}
