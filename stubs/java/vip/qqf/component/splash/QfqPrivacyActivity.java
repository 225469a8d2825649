package vip.qqf.component.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import vip.qfq.lib_unity.util.LogUtil;

/**
 * Stand-in for the SDK's privacy consent screen: it shows nothing, notes that it has been shown,
 * agrees with RESULT_OK and finishes.
 */
public class QfqPrivacyActivity extends Activity {

    public static boolean hasShow(Context context) {
        return preferences(context).getBoolean("shown", false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("qfq_privacy", MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences(this).edit().putBoolean("shown", true).apply();
        LogUtil.i("privacy consent: RESULT_OK");
        setResult(RESULT_OK);
        finish();
    }
}
