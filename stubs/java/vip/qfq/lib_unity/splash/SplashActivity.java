package vip.qfq.lib_unity.splash;

import android.app.Activity;
import android.os.Bundle;

import vip.qfq.lib_unity.util.LogUtil;

/**
 * Stand-in for the SDK library's splash-ad screen: it shows no ad, logs the code that it was
 * started with, and finishes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("splash ad: " + getIntent().getStringExtra("code"));
        finish();
    }
}
