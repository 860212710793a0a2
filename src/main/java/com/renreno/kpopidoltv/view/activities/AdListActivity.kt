/*
 * Shows the ad list screen, and its back button finishes the activity. Pause, resume and destroy
 * are forwarded to the embedded search bar so its banner ad follows the activity's lifecycle. The
 * context is wrapped by LocaleManager, and the override configuration keeps its own uiMode.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.util.LocaleManager
import kotlinx.android.synthetic.main.activity_ad_list.*

class AdListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_list)

        // UI 이벤트 초기화
        initUIEvent()
    }

    /* UI 이벤트 초기화 */
    private fun initUIEvent() {
        // 뒤로 가기 버튼
        iv_back_btn_ad_list_activity.setOnClickListener {
            finish()
        }
    }

    /* 라이프 사이클 */
    override fun onPause() {
        // The bar is paused before the activity and resumed after it, so its ad runs only while
        // the activity is active.
        sb_ad_list_activity.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        sb_ad_list_activity.onResume()
    }

    override fun onDestroy() {
        // The bar's ad is torn down before the activity's own destroy work.
        sb_ad_list_activity.onDestroy()
        super.onDestroy()
    }

    /* localization */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }

    /**
     * override the configuration and apply the uiMode of the original configuration for rest the overrideConfiguration is hold new locale configuration.
     * @param overrideConfiguration If the AppCompatDelegate returns a non-null Configuration from AppCompatDelegate.createConfigurationContext(android.content.res.Configuration), It will used as this parameter.
     * 오버라이드된 configuration에는 수정한 locale이 들어가있기에 원래 configuration의 uiMode를 재설정해 우리가 수정한 locale만 적용되도록 한다.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            // For example, a night uiMode in the override is kept even when the base configuration
            // is in day mode.
            it.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }
}
