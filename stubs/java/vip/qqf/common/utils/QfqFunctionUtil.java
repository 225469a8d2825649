package vip.qqf.common.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the SDK's common utilities: throttle runs the action at once, unless an action
 * for the same key ran less than windowMs ago, and then drops it.
 */
public class QfqFunctionUtil {

    private static final Map<Object, Long> lastRun = new WeakHashMap<>();

    public static synchronized void throttle(Object key, Runnable action, long windowMs) {
        long now = SystemClock.uptimeMillis();
        Long last = lastRun.get(key);
        if (last != null && now - last < windowMs)
            return;
        lastRun.put(key, now);
        action.run();
    }
}
