/*
 * Shared base for the app's activities. It keeps the activity as its context, finds views by id,
 * wires the back button and centre title of a shared title bar, and routes progress dialogs to a
 * process-wide helper. setTitleOnly installs the title-only layout and is meant to run after
 * super.onCreate.
 */
package com.jiameng.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jiameng.R;
import com.utils.ProgressDialogHelper;

public class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void addBackListener() {
        View backLayout = findViewById(R.id.backLayout);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(v -> finish());
    }

    protected void setMidTitle(String title) {
        ((TextView) findViewById(R.id.centerText)).setText(title);
    }

    protected void setTitleOnly(String title) {
        // The content view must be set first, because addBackListener and setMidTitle look up
        // views inside this layout.
        setContentView(R.layout.activity_title_only);
        addBackListener();
        setMidTitle(title);
    }

    protected void showProgressDialog(String msg) {
        ProgressDialogHelper.INSTANCE.showProgressDialog(this, msg);
    }

    protected void cancelProgressDialog() {
        ProgressDialogHelper.INSTANCE.cancelProgressDialog();
    }
}
