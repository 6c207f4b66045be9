// Stand-in for the JD Kepler SDK (not served): opens a link in an installed app that handles it, else reports status 3.
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public final class KeplerApiManager {
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static void asyncInitSdk(Application application, String appKey, String keySecret, AsyncInitListener listener) {
        // Calls onSuccess at once and never uses the application, key or secret. Unlike the SDK,
        // no initialisation takes place.
        listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            action.onStatus(3);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        action.onStatus(1);
    }
}
