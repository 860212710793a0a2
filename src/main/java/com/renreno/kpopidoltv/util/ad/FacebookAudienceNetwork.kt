/*
 * Wraps the Audience Network SDK banner and interstitial for AdMaster's fallback chain. Each
 * create call builds a new SDK object, attaches a listener that maps SDK events to the given
 * callbacks, starts loading and keeps the object in a field. addBannerToViewGroup and
 * showInterstitialAd then act on that stored object, and onDestroy releases both.
 */
package com.renreno.kpopidoltv.util.ad

import android.content.Context
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class FacebookAudienceNetwork : BaseAd() {

    private var bannerAdView: AdView? = null
    private var interstitialAd: InterstitialAd? = null

    companion object {
        private const val BANNER_ID = "YOUR_BANNER_PLACEMENT_ID"
        private const val INTERSTITIAL_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID"

        /**
         * Run this once before any create call; AdMaster.init does so.
         */
        fun init(context: Context) {
            AudienceNetworkAds.initialize(context)
        }
    }

    override fun createBannerAd(context: Context, onLoaded: (() -> Unit)?, onError: ((errorMessage: String?) -> Unit)?) {
        val mBannerAdView = AdView(context, BANNER_ID, AdSize.BANNER_HEIGHT_50)
        mBannerAdView.setAdListener(object : AdListener {
            override fun onError(ad: Ad?, adError: AdError?) {
                // The message is null when the SDK gives no error object, and AdMaster then tries
                // the next network.
                onError?.invoke(adError?.getErrorMessage())
            }

            override fun onAdLoaded(ad: Ad?) {
                onLoaded?.invoke()
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }
        })
        mBannerAdView.loadAd()

        // Kept so that addBannerToViewGroup, called from AdMaster's onLoaded, can reach this view.
        bannerAdView = mBannerAdView
    }

    override fun addBannerToViewGroup(viewGroup: ViewGroup) {
        bannerAdView?.let {
            // A view can have only one parent, so a banner loaded again is detached first.
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
            viewGroup.addView(it)
        }
    }

    override fun createInterstitialAd(context: Context, onError: ((errorMessage: String?) -> Unit)?, onClose: (() -> Unit)?, onOpened: (() -> Unit)?) {
        // These replace any callbacks set through the BaseAd setters. AdMaster passes its stored
        // callbacks when its own caller gives none.
        interstitialAdCloseCallback = onClose
        interstitialAdOpenedCallback = onOpened
        val mInterstitialAd = InterstitialAd(context, INTERSTITIAL_ID)
        mInterstitialAd.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                interstitialAdOpenedCallback?.invoke()
            }

            // Preloads the next interstitial once the current one is closed
            override fun onInterstitialDismissed(ad: Ad?) {
                interstitialAdCloseCallback?.invoke()
                // Reloads the same object, so the listener and stored callbacks stay in effect for
                // the next show.
                interstitialAd?.loadAd()
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                onError?.invoke(adError?.getErrorMessage())
            }

            override fun onAdLoaded(ad: Ad?) {
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }

        })
        mInterstitialAd.loadAd()

        interstitialAd = mInterstitialAd
    }

    override fun showInterstitialAd(): Boolean {
        // An ad that is not yet loaded, has failed or has been destroyed returns false, so
        // AdMaster can fall back.
        if(interstitialAd==null || interstitialAd?.isAdLoaded == false) {
            return false
        }
        interstitialAd?.show()
        return true
    }

    override fun onPause(){}
    override fun onResume(){}
    /**
     * Nulling both fields makes later showInterstitialAd calls return false and
     * addBannerToViewGroup do nothing.
     */
    override fun onDestroy() {
        bannerAdView?.destroy()
        bannerAdView = null
        interstitialAd?.destroy()
        interstitialAd = null
    }
}
