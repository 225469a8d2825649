/*
 * Builds one GET or POST to base plus path, collects its parameters as a URL-encoded string and
 * sends it once on a new thread. A GET carries the parameters after "?" in the URL, a POST as a
 * form body. A 2xx reply must be one JSON object, which goes to onResponse; any other status or
 * exception goes to onErrorResponse, both posted to the main looper.
 */
package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * A request to one of the game's API servers. It is sent on a background thread, and the reply
 * is answered on the main looper.
 */
public class QfqHttpUtil {

    private final String method;
    private final String url;
    private final StringBuilder params = new StringBuilder();

    private QfqHttpUtil(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static QfqHttpUtil get(String base, String path) {
        return new QfqHttpUtil("GET", base + path);
    }

    public static QfqHttpUtil post(String base, String path) {
        return new QfqHttpUtil("POST", base + path);
    }

    public QfqHttpUtil params(String key, Object value) {
        try {
            // Keys and values are encoded, joined by "=" and separated by "&": params("a",
            // 1).params("b c", "x") gives "a=1&b+c=x". A null value becomes the text "null".
            params.append(params.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException ignore) {
        }
        return this;
    }

    public void send(com.tik.sdk.tool.inner.e.a_2 callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                boolean get = method.equals("GET");
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        get && params.length() > 0 ? url + "?" + params : url).openConnection();
                connection.setRequestMethod(method);
                if (!get) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.getOutputStream().write(params.toString().getBytes("UTF-8"));
                }
                int status = connection.getResponseCode();
                // Integer division accepts only 200 to 299: 204 / 100 is 2, 302 / 100 is 3.
                if (status / 100 != 2) {
                    handler.post(() -> callback.onErrorResponse("status " + status));
                    return;
                }
                // The \\A delimiter makes next() return the whole body as one token; a body that
                // is not a JSON object throws and lands in the catch below.
                JSONObject data = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                handler.post(() -> callback.onResponse(data));
            } catch (Exception e) {
                // String.valueOf keeps the error text non-null when the exception has no message.
                handler.post(() -> callback.onErrorResponse(String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
