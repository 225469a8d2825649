package com.tik.sdk.tool;

import android.text.TextUtils;
import android.view.ViewGroup;

import vip.qfq.lib_unity.util.LogUtil;

/** Stand-in for the ad SDK's interaction ad: nothing is shown, the ad is shown and dismissed at once. */
public class l {

    private final String adCode;

    l(String adCode) {
        this.adCode = adCode;
    }

    public void a(ViewGroup container, a_2 listener) {
        if (TextUtils.isEmpty(adCode)) {
            listener.onError(0, "the slot has no ad code");
            return;
        }
        LogUtil.i("interaction ad: " + adCode);
        listener.onAdShow();
        listener.onDismiss();
    }

    public interface a_2 {
        void onAdShow();

        void onError(int adType, String errorMsg);

        void onAdClicked();

        void onDismiss();
    }
}
