// Stand-in for xUtils3 (not served): entry point; Ext.init must run before x.http().
package org.xutils;

import android.app.Application;
import android.os.Handler;

import org.xutils.http.HttpManager;

public final class x {
    private static HttpManager httpManager;

    public static HttpManager http() {
        return httpManager;
    }

    public static class Ext {
        public static void init(Application app) {
            httpManager = new HttpManager(new Handler(app.getMainLooper()));
        }
    }
}
