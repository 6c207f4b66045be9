/*
 * Screen that shows only the shared title-only layout, with a back button and its title.
 */
package com.jiameng.activity.share;

import android.os.Bundle;

import com.jiameng.activity.BaseActivity;

public class ShareFriendsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleOnly("推荐好友");
    }
}
