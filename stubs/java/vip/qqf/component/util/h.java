package vip.qqf.component.util;

import com.unity3d.player.UnityPlayer;

/** Stand-in for the SDK component's holder of the Unity player. */
public class h {

    private static UnityPlayer unityPlayer;

    public static void a(UnityPlayer player) {
        unityPlayer = player;
    }
}
