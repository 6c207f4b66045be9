/*
 * Application entry point that records itself as the static appContext before anything else, since
 * HttpRequest, UserDataCache, ToastUtil and AppInfoUtil read it. It then fills GlobalData's screen
 * size and starts the xUtils, SoulPermission and SDK helpers; the SDK helper gets a key and secret
 * from string resources.
 */
package com.jiameng.lib;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.jiameng.R;
import com.jiameng.data.GlobalData;
import com.qw.soul.permission.SoulPermission;
import com.utils.JingDongHelper;

import org.xutils.x;

public class BaseApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        GlobalData.getInstance().init(this);
        x.Ext.init(this);
        SoulPermission.init(this);
        JingDongHelper.getInstance().initJDSdk(this, getString(R.string.jd_app_key), getString(R.string.jd_app_secret));
    }
}
