/*
 * TextView that can draw its text as a marquee moving right to left across the view. init measures
 * the screen width and the text length only once, so it must run after the text is set and before
 * startScroll. From then on, each frame moves the text 2 pixels and schedules the next frame 16 ms
 * later.
 */
package com.jiameng.activity.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

public class MyText extends TextView {
    private float textLength;
    private float screenWidth;
    private float step;
    private boolean scrolling;

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        textLength = getPaint().measureText(getText().toString());
        step = 0;
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scrolling) {
            super.onDraw(canvas);
            return;
        }
        // The text starts just past the right edge. With a width of 300 and text 100 wide, x falls
        // from 300 to -100 over 200 frames; then step passes 400 and the scroll restarts.
        float start = getWidth() > 0 ? getWidth() : screenWidth;
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(getText().toString(), start - step, y, paint);
        step += 2;
        if (step > start + textLength) {
            step = 0;
        }
        postInvalidateDelayed(16);
    }
}
