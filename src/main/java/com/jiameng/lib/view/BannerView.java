/*
 * MyViewPagerBanners under this name, adding nothing; its listener interface extends the parent's,
 * so it can be passed to setImageResources.
 */
package com.jiameng.lib.view;

import android.content.Context;
import android.util.AttributeSet;

public class BannerView extends MyViewPagerBanners {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PagerBannersListener extends MyViewPagerBanners.PagerBannersListener {
    }
}
