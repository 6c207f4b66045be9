/*
 * Reads an account and password and posts them to the login endpoint. On success it stores them
 * with the returned user data and replaces itself with MainActivity. Validation happens before any
 * request is sent, and the reply is handled on the main thread because FormPost posts it there.
 */
package com.jiameng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.jiameng.R;
import com.jiameng.data.bean.UserInfo;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setMidTitle("登录");
        accountInput = findViewById(R.id.accountInput);
        passwordInput = findViewById(R.id.passwordInput);
        findViewById(R.id.loginBtn).setOnClickListener(v -> login());
    }

    private void login() {
        final String account = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty; when both are
        // empty, the account prompt is the one shown.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.show(TextUtils.isEmpty(account) ? "请输入账号" : "请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        HttpRequest.getSingle().post("need3/login", params, UserInfo.class, new HttpCallBackListener<UserInfo>() {
            @Override
            public void onBack(HttpResult<UserInfo> result) {
                // errcode 0 is the only success case; a network or parse failure arrives as -1
                // with a message naming the exception, which the toast below shows.
                if (result.errcode == 0) {
                    UserDataCache.getSingle().setLogin(account, password, result.data);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
