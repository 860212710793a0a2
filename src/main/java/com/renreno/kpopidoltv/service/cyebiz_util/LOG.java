/*
 * Thin static wrappers over android.util.Log: the one-argument forms log under the fixed tag
 * "KpopIdolTv", the two-argument forms take the caller's tag, and printStackTrace passes the
 * exception to its own printStackTrace.
 */
package com.renreno.kpopidoltv.service.cyebiz_util;

import android.util.Log;

public class LOG {



    public static void d(String msg) { Log.d("KpopIdolTv", msg); }
    /**
     * Logs at info level, not verbose, so messages sent through v and i share one level.
     */
    public static void v(String msg) {
        Log.i("KpopIdolTv", msg);
    }
    public static void i(String msg) { Log.i("KpopIdolTv", msg); }
    public static void w(String msg) { Log.w("KpopIdolTv", msg); }
    public static void e(String msg) {
        Log.e("KpopIdolTv", msg);
    }

    public static void d(String tag,  String msg) { Log.d(tag, msg); }
    public static void v(String tag,  String msg) { Log.i(tag, msg);}
    public static void i(String tag,  String msg) { Log.i(tag, msg); }
    public static void w(String tag,  String msg) { Log.w(tag, msg); }
    public static void e(String tag,  String msg) { Log.e(tag, msg); }

    public static void printStackTrace(Exception e){
        e.printStackTrace();
    }

}
