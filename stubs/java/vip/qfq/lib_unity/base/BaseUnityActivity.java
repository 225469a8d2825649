package vip.qfq.lib_unity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import vip.qqf.component.splash.QfqPrivacyActivity;

/**
 * Stand-in for the SDK library's Unity activity: it shows the Unity player, asks for privacy
 * consent (request code 70) until it has been given, and then calls onMainActivityCreate.
 */
public class BaseUnityActivity extends Activity {

    private UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        if (!QfqPrivacyActivity.hasShow(this))
            startActivityForResult(new Intent(this, QfqPrivacyActivity.class), 70);
        onMainActivityCreate(savedInstanceState);
    }

    protected void onMainActivityCreate(Bundle savedInstanceState) {
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }
}
