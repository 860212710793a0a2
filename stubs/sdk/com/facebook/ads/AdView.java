/* Stand-in for Facebook Audience Network: a banner view that shows nothing; every load ends in no fill. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) adListener.onError(this, AdError.NO_FILL);
    }

    public void destroy() {
    }
}
