/*
 * Sends a form POST built from the caller's params plus the diy4 and diy5 values. Each reply's
 * code, message and data become an HttpResultNew tagged with the caller's what value. The listener
 * is called only when FormPost runs the action returned from the reply callback.
 */
package baselibrary.karision.com.baselibrary.http;

import android.content.Context;

import com.jiameng.lib.http.FormPost;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;

public class HttpUtils {
    public static void post(String diy4, String diy5, String url, Map<String, ?> params, Context context,
                            Class<?> clazz, INetListenner listener, int what, boolean flag) {
        Map<String, Object> form = new HashMap<>();
        // A null params map is allowed; the form then carries only diy4 and diy5.
        if (params != null) form.putAll(params);
        // These are put after the caller's params, so a caller key named diy4 or diy5 is
        // overwritten.
        form.put("diy4", diy4);
        form.put("diy5", diy5);
        FormPost.post(url, form, clazz, "msg", (errcode, msg, data, body) -> {
            HttpResultNew result = new HttpResultNew(what, errcode, msg, data);
            return () -> listener.onResult(result);
        });
    }
}
