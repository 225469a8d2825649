package vip.qfq.lib_unity.util;

import com.unity3d.player.UnityPlayer;

/** Stand-in for the SDK library's way to Unity: messages go to the game object that receives the SDK's messages. */
public class UnityInterface {

    public static final String GAME_OBJECT = "SdkManager";

    public static void sendToUnity(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
