package com.tik.sdk.tool;

import android.text.TextUtils;

import vip.qfq.lib_unity.util.LogUtil;

/** Stand-in for the ad SDK's full-screen video: nothing is shown, the video plays through at once. */
public class j_2 {

    private final String adCode;

    j_2(String adCode) {
        this.adCode = adCode;
    }

    public void a(a_2 listener) {
        if (TextUtils.isEmpty(adCode)) {
            listener.onError(0, "the slot has no ad code");
            return;
        }
        LogUtil.i("full-screen video: " + adCode);
        listener.onAdShow();
        listener.onAdClose(adCode);
    }

    public interface a_2 {
        void onError(int adType, String errorMsg);

        void onAdShow();

        void onAdClose(String code);

        void onAdVideoBarClick();

        void onSkippedVideo();
    }
}
