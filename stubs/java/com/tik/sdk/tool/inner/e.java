package com.tik.sdk.tool.inner;

import org.json.JSONObject;

/** Stand-in for the ad SDK's HTTP types: a_2 is the reply callback. */
public class e {

    public interface a_2 {
        void onResponse(JSONObject data);

        void onErrorResponse(String error);
    }
}
