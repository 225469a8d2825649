package vip.qfq.lib_unity.util;

import android.util.Log;

/** Stand-in for the SDK library's logger: android.util.Log under the tag "LogUtil". */
public class LogUtil {

    public static void i(String msg) {
        Log.i("LogUtil", msg);
    }

    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }
}
