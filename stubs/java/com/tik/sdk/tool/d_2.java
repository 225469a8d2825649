package com.tik.sdk.tool;

import android.app.Activity;

import com.tik.sdk.tool.model.QfqAdSlot;

/** Stand-in for the ad SDK's ad loader: it gives an ad for the slot once the SDK is initialised, else null. */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public p d(QfqAdSlot slot, Activity activity) {
        return initialised() ? new p(slot.getAdCode()) : null;
    }

    public j_2 g(QfqAdSlot slot, Activity activity) {
        return initialised() ? new j_2(slot.getAdCode()) : null;
    }

    public l f(QfqAdSlot slot, Activity activity) {
        return initialised() ? new l(slot.getAdCode()) : null;
    }

    private static boolean initialised() {
        boolean[] initialised = new boolean[1];
        vip.qqf.component.sdk.a_2.a().a(result -> initialised[0] = result);
        return initialised[0];
    }
}
