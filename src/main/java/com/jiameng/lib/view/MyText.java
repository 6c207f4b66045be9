/*
 * The scrolling MyText under this package name, adding no behaviour.
 */
package com.jiameng.lib.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyText extends com.jiameng.activity.view.textview.MyText {
    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
