package vip.qqf.component.wx;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the SDK's WeChat sign-in: a handle (the app id) when WeChat is installed, else null. */
public class a_2 {

    public static String b(Context context, String appId) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return appId;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
