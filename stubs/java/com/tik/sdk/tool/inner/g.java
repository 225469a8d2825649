package com.tik.sdk.tool.inner;

import java.util.UUID;

import vip.qfq.lib_unity.util.LogUtil;

/** Stand-in for the ad SDK's WeChat and user helpers: it opens no mini program, it logs it. */
public class g {

    private static String token;

    public static void a(String userName, String path) {
        LogUtil.i("WeChat mini program " + userName + ": " + path);
    }

    public static synchronized String a() {
        if (token == null)
            token = UUID.randomUUID().toString();
        return token;
    }
}
