package vip.qfq.lib_unity.util;

import vip.qqf.common.utils.QfqFunctionUtil;

/** Stand-in for the SDK library's function utilities: throttle hands on to the common library's. */
public class FunctionUtil {

    public static void throttle(Object key, Runnable action, long windowMs) {
        QfqFunctionUtil.throttle(key, action, windowMs);
    }
}
