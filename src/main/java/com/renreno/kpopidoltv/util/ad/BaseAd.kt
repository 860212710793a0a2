/*
 * Defines what each ad network provides to AdMaster: loading a banner and then attaching it,
 * loading an interstitial and then showing it, and cleanup tied to the host lifecycle.
 */
package com.renreno.kpopidoltv.util.ad

import android.content.Context
import android.view.ViewGroup

abstract class BaseAd {

    /**
     * Subclasses read these when their interstitial closes or opens.
     */
    protected var interstitialAdCloseCallback: (() -> Unit)? = null
    protected var interstitialAdOpenedCallback: (() -> Unit)? = null

    fun setOnCloseInterstitialAd(onClose: (() -> Unit)?) {
        interstitialAdCloseCallback = onClose
    }

    fun setOnOpenedInterstitialAd(onOpen: (() -> Unit)?) {
        interstitialAdOpenedCallback = onOpen
    }

    abstract fun createBannerAd(context: Context, onLoaded: (() -> Unit)?, onError: ((errorMessage: String?) -> Unit)? = null)
    abstract fun addBannerToViewGroup(viewGroup: ViewGroup)

    abstract fun createInterstitialAd(context: Context, onError: ((errorMessage: String?) -> Unit)? = null, onClose: (() -> Unit)?=null, onOpened: (() -> Unit)?=null)
    /**
     * False means nothing can be shown, which makes AdMaster try the next network.
     */
    abstract fun showInterstitialAd(): Boolean

    abstract fun onPause()
    abstract fun onResume()
    abstract fun onDestroy()
}
