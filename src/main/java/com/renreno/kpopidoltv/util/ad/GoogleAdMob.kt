/*
 * Wraps the Google Mobile Ads SDK behind the BaseAd interface for one banner and one interstitial
 * ad. The companion object chooses test or live ad ids from a single flag and initialises the SDK.
 * Each instance creates and loads a banner view, which callers then attach to a layout. It also
 * keeps an interstitial that reloads itself after every close. The host must forward its pause,
 * resume and destroy events so the banner and both ad references follow the screen's lifecycle.
 */
package com.renreno.kpopidoltv.util.ad

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class GoogleAdMob() : BaseAd() {
    companion object {
        // When true, Google's public test ad ids are used instead of the real ones
        private const val isTestMode : Boolean = false
        private const val ADMOB_INTERSTITIAL_TEST_ID : String = "ca-app-pub-3940256099942544/1033173712"
        private const val ADMOB_BANNER_TEST_ID : String = "ca-app-pub-3940256099942544/6300978111"
        private const val ADMOB_APP_TEST_ID : String = "ca-app-pub-3940256099942544~3347511713"
        private const val ADMOB_INTERSTITIAL_ID : String = "YOUR_ADMOB_INTERSTITIAL_ID"
        private const val ADMOB_BANNER_ID : String = "YOUR_ADMOB_BANNER_ID"
        private const val ADMOB_APP_ID : String = "YOUR_ADMOB_APP_ID"

        /**
         * All three id getters branch on isTestMode; with the flag false they return the live
         * constants and never the test ones.
         */
        private fun getAppId() : String {
            return if (isTestMode) {
                ADMOB_APP_TEST_ID
            } else {
                ADMOB_APP_ID
            }
        }

        private fun getBannerId() : String {
            return if (isTestMode) {
                ADMOB_BANNER_TEST_ID
            } else {
                ADMOB_BANNER_ID
            }
        }

        private fun getInterstitialId() : String {
            return if (isTestMode) {
                ADMOB_INTERSTITIAL_TEST_ID
            } else {
                ADMOB_INTERSTITIAL_ID
            }
        }

        /**
         * Starts the SDK with whichever app id getAppId picks, so the same flag governs the app id
         * and the ad unit ids.
         */
        fun init(context: Context) {
            MobileAds.initialize(context, getAppId())
        }
    }

    /**
     * Both are null until their create method runs and again after onDestroy; every method below
     * checks for null before touching them.
     */
    private var bannerAdView: AdView? = null
    private var interstitialAd: InterstitialAd? = null

    /**
     * Builds a new adaptive-width banner and starts its first request at once; onLoaded or onError
     * is reported later through the listener, and either may be null.
     */
    override fun createBannerAd(context: Context, onLoaded: (() -> Unit)?, onError: ((String?) -> Unit)?) {
        val ad = AdView(context)
        ad.adUnitId = getBannerId()
        ad.adSize = AdSize.SMART_BANNER
        ad.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                onLoaded?.invoke()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                onError?.invoke(errorCodeToMsg(errorCode))
            }
        }
        ad.loadAd(AdRequest.Builder().build())
        // Stored after the request starts, so the view can be placed in a layout before the ad
        // arrives.
        bannerAdView = ad
    }

    override fun addBannerToViewGroup(viewGroup: ViewGroup) {
        bannerAdView?.let {
            // A view can have only one parent, and Android throws if addView is given a view that
            // is still attached, so the banner is detached from any earlier container first.
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
            viewGroup.addView(it)
        }
    }

    override fun createInterstitialAd(
        context: Context,
        onError: ((String?) -> Unit)?,
        onClose: (() -> Unit)?,
        onOpened: (() -> Unit)?
    ) {
        // The close and open callbacks go to the base class rather than into this listener, and
        // the listener reads them back when each event fires.
        interstitialAdCloseCallback = onClose
        interstitialAdOpenedCallback = onOpened

        val ad = InterstitialAd(context)
        ad.adUnitId =  getInterstitialId()
        ad.adListener =  object : AdListener() {
            override fun onAdOpened() {
                super.onAdOpened()
                interstitialAdOpenedCallback?.invoke()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                onError?.invoke(errorCodeToMsg(errorCode))
            }

            override fun onAdClosed() {
                super.onAdClosed()
                Log.d("AdMaster::GoogleAdMob", "onAdClosed()")
                interstitialAdCloseCallback?.invoke()
                // Requests the next interstitial as soon as this one closes, so a later
                // showInterstitialAd usually finds it loaded without another createInterstitialAd
                // call.
                interstitialAd?.loadAd(AdRequest.Builder().build())
            }
        }
        ad.loadAd(AdRequest.Builder().build())

        interstitialAd = ad
    }

    override fun showInterstitialAd() :Boolean {
        // Returns false when no interstitial was created, after onDestroy, or while the request is
        // still pending, so the caller can carry on without an ad.
        if (interstitialAd != null && interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
            return true
        }

        return false
    }

    override fun onPause() {
        bannerAdView?.pause()
    }

    override fun onResume() {
        bannerAdView?.resume()
    }

    /**
     * Only the banner view is destroyed; both references are cleared, so later show calls return
     * false and addBannerToViewGroup does nothing.
     */
    override fun onDestroy() {
        bannerAdView?.destroy()
        bannerAdView = null
        interstitialAd = null
    }

    /**
     * Turns the SDK's integer load error into a readable name for the onError callbacks; any code
     * not listed falls to the else branch.
     */
    private fun errorCodeToMsg(code : Int)  : String {
        return when(code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> {"ERROR_CODE_INTERNAL_ERROR"}
            AdRequest.ERROR_CODE_INVALID_REQUEST -> {"ERROR_CODE_INVALID_REQUEST"}
            AdRequest.ERROR_CODE_NETWORK_ERROR -> {"ERROR_CODE_NETWORK_ERROR"}
            AdRequest.ERROR_CODE_NO_FILL -> {"ERROR_CODE_NO_FILL "}
            else -> {"WHAT?"}
        }
    }
}
