/*
 * Sends form-encoded POST requests on a cached thread pool and hands the parsed JSON reply back on
 * the main thread. post calls send, then reads errcode, the message under msgKey and the converted
 * data field. The caller's Reply turns these into a Runnable, which the main Handler runs.
 * Reply.make itself runs on the worker thread.
 */
package com.jiameng.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FormPost {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public interface Reply {
        Runnable make(int errcode, String msg, Object data, String body);
    }

    public static void post(String url, Map<String, ?> params, Class<?> clazz, String msgKey, Reply reply) {
        POOL.execute(() -> {
            String body = null;
            Runnable done;
            // Any failure becomes errcode -1 with the exception text, including an HTTP error
            // status, a non-object body or a missing errcode. body stays null if send failed and
            // holds the reply if only parsing failed.
            try {
                body = send(url, params);
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                JsonElement msg = o.get(msgKey);
                done = reply.make(o.get("errcode").getAsInt(), msg == null || msg.isJsonNull() ? "" : msg.getAsString(),
                        data(o.get("data"), clazz), body);
            } catch (Exception e) {
                done = reply.make(-1, "网络请求失败：" + e, null, body);
            }
            MAIN.post(done);
        });
    }

    private static Object data(JsonElement d, Class<?> clazz) {
        // No class or null data gives null. For String, a primitive is kept as text and anything
        // else as raw JSON. An array becomes an ArrayList of clazz; anything else becomes one
        // object.
        if (clazz == null || d == null || d.isJsonNull()) return null;
        if (clazz == String.class) return d.isJsonPrimitive() ? d.getAsString() : d.toString();
        if (d.isJsonArray()) return GSON.fromJson(d, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        return GSON.fromJson(d, clazz);
    }

    private static String send(String url, Map<String, ?> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Pairs come in map iteration order, each encoded with URLEncoder: {a=x y, b=1&2}
                // becomes a=x+y&b=1%262.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Connecting and reading each time out after 15 seconds; a timeout surfaces as an
        // exception caught in post.
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        } finally {
            c.disconnect();
        }
        return bytes.toString("UTF-8");
    }
}
