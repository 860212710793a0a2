/*
 * Groups app helpers: a no-op logger, a device ID kept in default shared preferences, a timestamp
 * formatter, a share chooser and a Google API key read from manifest metadata. getUUID and
 * LocaleManager both persist values through Pref, and initGoogleApiKey must run before
 * getGoogleApiKey returns a key.
 */
package com.renreno.kpopidoltv.util

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.content.pm.ApplicationInfo

import com.renreno.kpopidoltv.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

object Util {
    private var TAG = "DODOPA_LOG"

    private val isFixedUUID = false        // 내부 테스트용 (테스트시 다른 uuid 사용을 위해)
    private var _googleApiKey = ""

    // 로그는 출력하지 않음
    object Log {
        /**
         * Every body is empty, so log calls have no effect whatever the level or tag.
         */
        fun v(msg: String?, tag: String=TAG) {}
        fun i(msg: String?, tag: String=TAG) {}
        fun d(msg: String?, tag: String=TAG) {}
        fun e(msg: String?, tag: String=TAG) {}
        fun w(msg: String?, tag: String=TAG) {}
    }

    fun getUUID(context: Context): String {
        // While isFixedUUID is false, the ID comes from preferences, and the fixed value is never
        // used.
        var uuid = if(isFixedUUID) "testuuidtestuuidtestuudi" else Util.Pref.getKeyValue(context,
            Pref.KEY_UUID
        )
        if(uuid == null) {
            // On first use a random UUID is generated and saved, so later calls return the same
            // value until the app data is cleared.
            uuid = UUID.randomUUID().toString()
            Util.Pref.setKeyValue(context,
                Pref.KEY_UUID, uuid)
        }
        return uuid
    }

    object Pref {
        const val KEY_UUID = "KEY_UUID"
        const val KEY_LANGUAGE_CODE = "KEY_LANGUAGE_CODE"

        fun setKeyValue(context: Context, key: String, value: String) {
            // TODO : if 'context.packageName' is changed, all values will be missing
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sp.edit()
            editor.putString(key, value)
            // commit writes synchronously and blocks the calling thread until the value is stored.
            editor.commit()
        }

        fun getKeyValue(context: Context, key: String): String? {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // Returns null when the key was never set, which getUUID and getLangCode take as the
            // first run.
            return sp.getString(key, null)
        }
    }

    object Date {
        /**
         * Zero-padded fields run from year to second, joined by underscores, so the strings sort
         * in time order.
         */
        private val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())

        fun getCurrentDate(): String
        {
            val currentTime = Calendar.getInstance()
            return sdf.format(currentTime.time)
        }
    }

    /**
     * 친구에게 추천! - android 내장 공유
     */
    fun share(context: Context, title: String, desc: String, imgUrl: String) {
        try {
            val intent = Intent(android.content.Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title)
            // The shared text is the description, then the image URL on the next line.
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "$desc\r\n$imgUrl")
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.js_appshare)))
        } catch(e: Exception) {
            val intent = Intent(android.content.Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title)
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "$desc\r\n$imgUrl")
            // Retried in a task of its own, which a context outside an activity needs.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.js_appshare)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    object Api {

        private fun isInitedGoogleApiKey(): Boolean { return _googleApiKey.isNotEmpty() }

        fun initGoogleApiKey(applicationInfo: ApplicationInfo) {
            val googleApiKeyString:String? = applicationInfo.metaData.getString("GOOGLE_API_KEY")
            if(googleApiKeyString == null) {
                // When the metadata has no such entry, the stored key stays as it was, and the
                // error log does nothing.
                Log.e("메타데이터를 찾을 키 값이 잘못 되었습니다.")
            } else {
                _googleApiKey = googleApiKeyString
            }
        }

        fun getGoogleApiKey(): String {
            if(!Api.isInitedGoogleApiKey()) {
                Log.e("initGoogleApiKey()를 먼저 호출하세요")
                // Callers get an empty key until initGoogleApiKey has stored one.
                return ""
            }
            return _googleApiKey
        }
    }
}
