/*
 * Process-wide holder of the screen size in pixels, filled by init from the context's display
 * metrics. BaseApplication calls init at startup; before that, both getters return 0.
 * getAppInfoUtil only forwards to AppInfoUtil's own lazily built instance.
 */
package com.jiameng.data;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jiameng.lib.util.AppInfoUtil;

public class GlobalData {
    private static final GlobalData instance = new GlobalData();
    public final ScreenData screenData = new ScreenData();

    public static GlobalData getInstance() {
        return instance;
    }

    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenData.screenWidth = dm.widthPixels;
        screenData.screenHeight = dm.heightPixels;
    }

    public AppInfoUtil getAppInfoUtil() {
        return AppInfoUtil.getInstance();
    }

    public static class ScreenData {
        private int screenWidth;
        private int screenHeight;

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }
    }
}
