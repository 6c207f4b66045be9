/*
 * ViewPager that shows one Glide-loaded ImageView per URL and, once started, advances a page every
 * three seconds. setImageResources copies in the URLs and the listener and rebuilds the pages.
 * startImageCycle and pushImageCycle start and stop the shared cycle runnable, and detaching from
 * the window also stops it.
 */
package com.jiameng.lib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerBanners extends ViewPager {
    private static final long CYCLE_DELAY = 3000;
    private final List<String> imageUrls = new ArrayList<>();
    private PagerBannersListener listener;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page to the first: with 3 images, page 2 goes to (2+1) % 3 = 0;
            // with fewer than two images, the runnable only reschedules itself.
            if (imageUrls.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % imageUrls.size());
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ImageAdapter());
    }

    public void setImageResources(List<String> urls, PagerBannersListener listener) {
        this.listener = listener;
        imageUrls.clear();
        imageUrls.addAll(urls);
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
    }

    public void startImageCycle() {
        // Clearing any pending cycle first means repeated starts still leave a single runnable,
        // rather than several advancing pages faster.
        pushImageCycle();
        postDelayed(cycle, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        removeCallbacks(cycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        pushImageCycle();
        super.onDetachedFromWindow();
    }

    public interface PagerBannersListener {
        void onImageClick(int position, View imageView);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new URLs replace the
            // old images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(imageUrls.get(position)).into(imageView);
            // The listener is set before any page exists, because the adapter count stays 0 until
            // setImageResources fills the list.
            imageView.setOnClickListener(v -> listener.onImageClick(position, v));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
