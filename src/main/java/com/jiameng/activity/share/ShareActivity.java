/*
 * Share screen with a back button and a title. It shows an image loaded by Glide from the
 * share_img extra and the share_url extra as text; both extras come from the Intent that started
 * it.
 */
package com.jiameng.activity.share;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

public class ShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        addBackListener();
        setMidTitle("分享");
        Glide.with(this).load(getIntent().getStringExtra("share_img")).into((ImageView) findViewById(R.id.shareImage));
        ((TextView) findViewById(R.id.shareUrl)).setText(getIntent().getStringExtra("share_url"));
    }
}
