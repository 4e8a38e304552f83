package com.unicom.wotv.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Endless-looking banner: bannerSize pages that cycle through the images, with one indicator per
 * image marked selected for the page shown. It listens to its pager for the current position,
 * which the owner reads and advances for auto-scrolling; the owner also moves the pager.
 */
public class ImageBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final Activity activity;
    private final int[] images;
    private final int bannerSize;
    private final ImageView[] indicators;
    private int currentPosition = 0;

    public ImageBannerAdapter(Activity activity, int[] images, ViewPager pager, int bannerSize,
                              ImageView[] indicators) {
        this.activity = activity;
        this.images = images;
        this.bannerSize = bannerSize;
        this.indicators = indicators;
    }

    /**
     * No pages while there are no images.
     */
    @Override
    public int getCount() {
        return images.length == 0 ? 0 : bannerSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(images[position % images.length]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (images.length == 0) {
            return;
        }
        int shown = position % images.length;
        for (int i = 0; i < indicators.length; i++) {
            if (indicators[i] != null) {
                indicators[i].setSelected(i == shown);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
