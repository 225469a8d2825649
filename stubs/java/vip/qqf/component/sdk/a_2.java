package vip.qqf.component.sdk;

import android.app.Application;
import android.content.Context;

import vip.qfq.lib_unity.util.LogUtil;

/** Stand-in for the SDK's entry point: it calls no service and keeps the application it is initialised with. */
public class a_2 {

    /** The WeChat app id that the SDK is set up with. */
    private static final String WECHAT_APP_ID = "wx0000000000000000";
    private static final a_2 INSTANCE = new a_2();

    private Application application;

    public interface Callback {
        void a(boolean initialised);
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Application application) {
        this.application = application;
        LogUtil.i("SDK initialised: " + application);
    }

    public void a(Callback callback) {
        callback.a(application != null);
    }

    public String f(Context context) {
        return WECHAT_APP_ID;
    }
}
