package com.tik.sdk.tool;

import android.text.TextUtils;

import vip.qfq.lib_unity.util.LogUtil;

/** Stand-in for the ad SDK's reward video: nothing is shown, the video plays through at once. */
public class p {

    private final String adCode;

    p(String adCode) {
        this.adCode = adCode;
    }

    public void a(a_2 listener) {
        if (TextUtils.isEmpty(adCode)) {
            listener.onError(0, "no ad code", "the slot has no ad code", adCode);
            return;
        }
        LogUtil.i("reward video: " + adCode);
        listener.onAdShow();
        listener.onRewardVerify();
        listener.onAdClose(adCode);
    }

    public interface a_2 {
        void onRewardVerify();

        void onSkippedVideo();

        void onAdShow();

        void onError(int adType, String adMsg, String errMsg, String adCode);

        void onAdClose(String code);

        void onAdVideoBarClick();

        void onDownloadFinished();

        void onDownloadFailed(int adType, String adMsg);

        void onInstalled();
    }
}
