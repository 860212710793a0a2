/* Stand-in for Fabric (legacy crash-reporting host): crash reporting is not rebuilt; with() keeps nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
