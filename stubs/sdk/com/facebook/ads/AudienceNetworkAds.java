/* Stand-in for Facebook Audience Network (5.x API): ad services are not rebuilt; nothing is initialised. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
