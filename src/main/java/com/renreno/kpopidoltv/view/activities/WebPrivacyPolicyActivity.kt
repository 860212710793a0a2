/*
 * Shows a privacy policy page in a WebView with a back button. Every followed link stays inside
 * the same view, and the app's saved locale is applied the same way as in the other activities.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.util.LocaleManager
import kotlinx.android.synthetic.main.activity_web_privacy_policy.*

class WebPrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_privacy_policy)


        // 웹뷰의 링크 클릭 시 동일 웹뷰 사용하도록 만듦
        webview_activity_web_privacy_policy.webViewClient = object : WebViewClient() {
            // Returning true marks the navigation as handled here after it is loaded into the same
            // view, so no outside browser is opened.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)

                return true
            }
        }

        iv_back_btn_web_privacy_policy_activity.setOnClickListener { finish() }

        // 웹뷰에서 URL 불러오기
        webview_activity_web_privacy_policy.loadUrl("http://mkt.policyhost.example/data_dev1/agreement/personal_ms_en.txt")

    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    // Copies the locale-adjusted base configuration into the override but keeps the override's own
    // uiMode.
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            it.uiMode = uiMode
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

}
