/*
 * Lazily created shared client that prefixes each path with the home_url string resource and
 * forwards the request to FormPost, reading the message from errmsg. Its Reply copies the fields
 * into an HttpResult and returns a Runnable that calls the listener. Because of the raw casts,
 * clazz must match the listener's type, or be the element type when the data is a JSON array.
 */
package com.jiameng.lib.http;

import com.jiameng.R;
import com.jiameng.lib.BaseApplication;

import java.util.Map;

public class HttpRequest {
    private static HttpRequest single;
    public String apiDomain = BaseApplication.appContext.getString(R.string.home_url);

    public static synchronized HttpRequest getSingle() {
        if (single == null) single = new HttpRequest();
        return single;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void post(String path, Map<String, String> params, Class<?> clazz, HttpCallBackListener<?> listener) {
        FormPost.post(apiDomain + path, params, clazz, "errmsg", (errcode, msg, data, body) -> {
            HttpResult result = new HttpResult();
            result.errcode = errcode;
            result.errmsg = msg;
            result.data = data;
            result.text = body;
            return () -> ((HttpCallBackListener) listener).onBack(result);
        });
    }
}
