/*
 * Lazily built singleton that reads the package name, the version code and four string resources
 * once from appContext, then serves them unchanged. getInstance is synchronized, so concurrent
 * first calls still build a single instance. It requires BaseApplication to have set appContext
 * first.
 */
package com.jiameng.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jiameng.R;
import com.jiameng.lib.BaseApplication;

public class AppInfoUtil {
    private static AppInfoUtil instance;
    private final String packageName;
    private final String packageId;
    private final String appId;
    private final String main_manager_key;
    private final String hostUrl;
    private int versionCode;

    private AppInfoUtil(Context context) {
        packageName = context.getPackageName();
        packageId = context.getString(R.string.package_id);
        appId = context.getString(R.string.appid);
        main_manager_key = context.getString(R.string.main_manager_key);
        hostUrl = context.getString(R.string.host_url);
        try {
            // If the package lookup throws, the exception is only printed and versionCode stays 0.
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static synchronized AppInfoUtil getInstance() {
        if (instance == null) {
            instance = new AppInfoUtil(BaseApplication.appContext);
        }
        return instance;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getAppId() {
        return appId;
    }

    public String getMain_manager_key() {
        return main_manager_key;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
