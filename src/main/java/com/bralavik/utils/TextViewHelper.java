/*
 * Prefixes a title with a shop badge chosen by item type, scaled to a height of 14 sp while
 * keeping the drawable's aspect ratio.
 */
package com.bralavik.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jiameng.R;

public class TextViewHelper {
    public static CharSequence setLeftImage(Context context, String itemType, String title) {
        int mark;
        // Only types 0 to 3 have a badge; any other value, null included, returns the title
        // unchanged.
        if ("0".equals(itemType)) {
            mark = R.drawable.shop_tao;
        } else if ("1".equals(itemType)) {
            mark = R.drawable.shop_cat;
        } else if ("2".equals(itemType)) {
            mark = R.drawable.shop_jd;
        } else if ("3".equals(itemType)) {
            mark = R.drawable.shop_pdd;
        } else {
            return title;
        }
        Drawable drawable = ContextCompat.getDrawable(context, mark);
        // 14 sp in pixels; e.g. scaledDensity 3 gives 42 px, and a 100x50 drawable then becomes
        // 84x42.
        int height = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        // A drawable with no intrinsic height is drawn square.
        int width = drawable.getIntrinsicHeight() > 0
                ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        // Two spaces: the image replaces the first and the second separates it from the title.
        SpannableString text = new SpannableString("  " + title);
        text.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
