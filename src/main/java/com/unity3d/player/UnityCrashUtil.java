package com.unity3d.player;

import android.content.Context;
import android.util.Log;

import vip.qfq.lib_unity.util.LogUtil;

public class UnityCrashUtil {

    /** Logs each uncaught exception, then hands it on to the handler that was installed before. */
    public static void init(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            LogUtil.e("crash in " + thread.getName() + ":\n" + Log.getStackTraceString(throwable));
            if (previous != null)
                previous.uncaughtException(thread, throwable);
        });
    }
}
