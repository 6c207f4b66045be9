package com.jiameng.lib.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiameng.R;

public class CustomDialog extends Dialog {
    private final View view;

    public CustomDialog(Context context, int layoutResId) {
        super(context, R.style.DefaultDialog);
        // inflated into the window's content frame, so the layout's root keeps its own width
        setContentView(layoutResId);
        view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // lets a button's listener reach its dialog through the window's root view
        getWindow().getDecorView().setTag(this);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setText(int viewId, String text) {
        ((TextView) view.findViewById(viewId)).setText(text);
    }

    public String getText(int viewId) {
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    public View getView(int viewId) {
        return view.findViewById(viewId);
    }

    public void setOnItemClickListener(int viewId, View.OnClickListener listener) {
        view.findViewById(viewId).setOnClickListener(listener);
    }
}
