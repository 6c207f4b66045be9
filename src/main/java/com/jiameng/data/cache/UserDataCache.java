/*
 * Keeps the login account, the password and the last user record in shared preferences under the
 * keys account, password and userInfo, with the record stored as Gson JSON. setLogin writes all
 * three and clearAll blanks them. The getters read preferences afresh on each call, parsing the
 * JSON every time. refreshData re-posts the stored credentials and rewrites the cache only when a
 * successful reply carries data.
 */
package com.jiameng.data.cache;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jiameng.data.bean.UserInfo;
import com.jiameng.lib.BaseApplication;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

public class UserDataCache {
    private static final UserDataCache single = new UserDataCache();

    public static UserDataCache getSingle() {
        return single;
    }

    private static String get(String key) {
        return PreferenceUtils.getString(BaseApplication.appContext, key);
    }

    private static void put(String key, String value) {
        PreferenceUtils.putString(BaseApplication.appContext, key, value);
    }

    public String getAccount() {
        return get("account");
    }

    public String getPassword() {
        return get("password");
    }

    public UserInfo getUserInfo() {
        String json = get("userInfo");
        // Empty or missing JSON, as clearAll leaves it, yields null without attempting a parse.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public String getMzAccount() {
        UserInfo userInfo = getUserInfo();
        // With no stored record this returns an empty string; a record that lacks mzname still
        // returns null.
        return userInfo == null ? "" : userInfo.mzname;
    }

    public String getMzPassword() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.mzpass;
    }

    public UserInfo.Business getBusinessLoginInfo() {
        // Requires a stored record: with none, getUserInfo returns null and this line throws
        // NullPointerException.
        return getUserInfo().business;
    }

    public void setLogin(String account, String password, UserInfo userInfo) {
        put("account", account);
        put("password", password);
        put("userInfo", userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    public void refreshData(Activity activity) {
        final String account = getAccount();
        final String password = getPassword();
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        HttpRequest.getSingle().post("need3/userinfo", params, UserInfo.class, new HttpCallBackListener<UserInfo>() {
            @Override
            public void onBack(HttpResult<UserInfo> result) {
                // A failed or empty reply leaves the cached login untouched; this callback runs on
                // the main thread.
                if (result.errcode == 0 && result.data != null) {
                    setLogin(account, password, result.data);
                }
            }
        });
    }

    public void clearAll() {
        setLogin("", "", null);
    }
}
