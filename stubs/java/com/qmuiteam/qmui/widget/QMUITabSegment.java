// Stand-in for QMUI QMUITabSegment (not served): hands on to the support library's TabLayout.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Extends the support TabLayout, whereas QMUI's QMUITabSegment is its own
 * HorizontalScrollView-based widget.
 */
public class QMUITabSegment extends TabLayout {
    private int normalColor;
    private int selectedColor;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        setTabMode(mode);
    }

    public void setHasIndicator(boolean hasIndicator) {
        setSelectedTabIndicatorHeight(hasIndicator ? (int) (2 * getResources().getDisplayMetrics().density) : 0);
    }

    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        setTabIndicatorFullWidth(!adjustContent);
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        setTabTextColors(normalColor, selectedColor);
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        setTabTextColors(normalColor, selectedColor);
        setSelectedTabIndicatorColor(color);
    }

    public void reset() {
        removeAllTabs();
    }

    public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            private long lastTap;

            @Override
            public void onTabSelected(Tab tab) {
                lastTap = SystemClock.uptimeMillis();
                listener.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
                listener.onTabUnselected(tab.getPosition());
            }

            @Override
            public void onTabReselected(Tab tab) {
                listener.onTabReselected(tab.getPosition());
                if (SystemClock.uptimeMillis() - lastTap < 300) {
                    listener.onDoubleTap(tab.getPosition());
                }
                lastTap = SystemClock.uptimeMillis();
            }
        });
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }
}
