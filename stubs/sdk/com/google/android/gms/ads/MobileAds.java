/* Stand-in for Google Mobile Ads (pre-20 API): ad services are not rebuilt; nothing is initialised. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
