/*
 * Passes messages to Unity through UnityInterface and builds one-key JSON strings, such as
 * GetJsonStr("RewardAd", "level_full") giving {"RewardAd":"level_full"}.
 */
package com.unity3d.player;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.lib_unity.util.UnityInterface;

public class Util {

    public static void SendMessage(String method, String content) {
        UnityInterface.sendToUnity(method, content);
    }

    public static String GetJsonStr(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
