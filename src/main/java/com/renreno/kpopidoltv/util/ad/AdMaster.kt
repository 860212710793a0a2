/*
 * Fans ad requests across an ordered list of ad networks, GoogleAdMob first and
 * FacebookAudienceNetwork second, and moves to the next network when one reports a load error or
 * cannot show. Callers run the companion init once, then create and show ads and forward lifecycle
 * calls. Interstitial callbacks set here are pushed down to every network.
 */
package com.renreno.kpopidoltv.util.ad

import android.content.Context
import android.util.Log
import android.view.ViewGroup

class AdMaster {

    /**
     * List order is the fallback priority. onDestroy empties it, after which every create call
     * returns at once.
     */
    private var ads = ArrayList<BaseAd>()

    /**
     * Also fired by showInterstitialAd when no network can show, so the caller still gets a close.
     */
    private var onCloseInterstitialAd:(()->Unit)? = null
    private var onOpenedInterstitialAd:(()->Unit)? = null

    companion object {
        fun init(context: Context) {
            GoogleAdMob.init(context)
            FacebookAudienceNetwork.init(context)
        }
    }

    init {
        initAds()
    }

    private fun initAds() {
        ads.add(GoogleAdMob())
        ads.add(FacebookAudienceNetwork())
    }

    // On load failure, falls back to the next ad network in the list
    fun createBannerAd(context: Context, viewGroup: ViewGroup, adsIndex: Int=0) {
        // Example: with two networks, a failure at index 1 recurses with index 2 and stops here
        // without any further report.
        if(adsIndex >= ads.size)
            return
        ads[adsIndex].createBannerAd(context, onLoaded = {
            ads[adsIndex].addBannerToViewGroup(viewGroup)
        }, onError = {
            Log.d("AdMaster Class", it)
            createBannerAd(context, viewGroup, adsIndex+1)
        })
    }

    // On load failure, falls back to the next ad network in the list
    fun createInterstitialAd(context: Context, adsIndex:Int=0, onClose:(()->Unit)?=null, onOpened:(()->Unit)?=null) {
        if(adsIndex >= ads.size)
            return
        // Without onClose or onOpened, the callbacks given to the setters are kept.
        ads[adsIndex].createInterstitialAd(context, onError = {
            Log.d("AdMaster Class", it)
            createInterstitialAd(context, adsIndex+1, onClose, onOpened)
        }, onClose = {
            (onClose ?: onCloseInterstitialAd)?.invoke()
        }, onOpened = onOpened ?: onOpenedInterstitialAd)
    }

    // Tries each network in turn; if none can show, the close callback is fired
    fun showInterstitialAd(adsIndex: Int) {
        // Example: if index 0 returns false and index 1 returns true, index 1 shows. If both
        // return false, the call with index 2 fires the close callback.
        if(adsIndex >= ads.size)
            onCloseInterstitialAd?.invoke()
        else if(ads[adsIndex].showInterstitialAd() == false)
            showInterstitialAd(adsIndex+1)
        else
            Log.d("AdMaster", "showInterstitialAd() 성공, adsIndex: ${adsIndex}")
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setOnCloseInterstitialAd(_onCloseInterstitialAd: (() -> Unit)?): AdMaster {
        onCloseInterstitialAd = _onCloseInterstitialAd
        ads.forEach {
            it.setOnCloseInterstitialAd(onCloseInterstitialAd)
        }
        return this
    }

    fun setOnOpenedInterstitialAd(_onOpenedInterstitialAd: (() -> Unit)?): AdMaster {
        onOpenedInterstitialAd = _onOpenedInterstitialAd
        ads.forEach {
            it.setOnOpenedInterstitialAd(_onOpenedInterstitialAd)
        }
        return this
    }

    fun onPause() {
        ads.forEach {
            it.onPause()
        }
    }

    fun onResume() {
        ads.forEach {
            it.onResume()
        }
    }

    /**
     * The list is filled only at construction, so this instance loads no more ads after this.
     */
    fun onDestroy() {
        ads.forEach {
            it.onDestroy()
        }
        ads.clear()
        onCloseInterstitialAd = null
    }
}
