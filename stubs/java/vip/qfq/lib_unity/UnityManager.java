package vip.qfq.lib_unity;

import vip.qfq.lib_unity.util.LogUtil;

/** Stand-in for the SDK library's ad cache: it loads nothing and logs each ad that it is asked to preload. */
public class UnityManager {

    private static final UnityManager INSTANCE = new UnityManager();

    public static UnityManager getInstance() {
        return INSTANCE;
    }

    public void cacheVideo(String code) {
        LogUtil.i("cache reward video: " + code);
    }

    public void cacheFullScreenVideo(String code) {
        LogUtil.i("cache full-screen video: " + code);
    }

    public void cacheInteraction(String code) {
        LogUtil.i("cache interaction ad: " + code);
    }
}
