/*
 * Shows the url extra in an in-app web view under the title extra, and offers a static wipe of
 * cookies, web storage and the WebView cache folder.
 */
package com.webview.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.jiameng.lib.BaseApplication;

import java.io.File;

public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        addBackListener();
        setMidTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static void clearWebViewCache() {
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        delete(new File(BaseApplication.appContext.getCacheDir(), "org.chromium.android_webview"));
    }

    /**
     * Deletes the children before the folder, because a non-empty directory cannot be removed;
     * listFiles returns null for plain files and missing paths, which ends the recursion.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }
}
