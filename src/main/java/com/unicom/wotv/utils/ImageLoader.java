package com.unicom.wotv.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.unicom.wotv.base.callback.ImageLoadListener;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Loads network images into ImageViews through the xUtils image manager (memory and disk cached).
 * The int variants show the given drawable while loading and when loading fails.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void display(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    public static void display(String url, ImageView imageView, int defaultResId) {
        x.image().bind(imageView, url, buildOptions(defaultResId));
    }

    /**
     * The listener is told once the image is shown; a failed load does not call it.
     */
    public static void displayImage(final String url, final ImageView imageView, final ImageLoadListener listener) {
        x.image().bind(imageView, url, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                if (listener != null) {
                    Bitmap bitmap = result instanceof BitmapDrawable ? ((BitmapDrawable) result).getBitmap() : null;
                    listener.onLoadComplete(url, imageView, bitmap);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static void displayImage(String url, ImageView imageView) {
        display(url, imageView);
    }

    public static void displayImage(String url, ImageView imageView, int defaultResId) {
        display(url, imageView, defaultResId);
    }

    public static void displayImageWithFailureRes(String url, ImageView imageView, int failureResId) {
        display(url, imageView, failureResId);
    }

    public static void load(String url, ImageView imageView) {
        display(url, imageView);
    }

    public static void load(String url, ImageView imageView, int defaultResId) {
        display(url, imageView, defaultResId);
    }

    public static void loadImage(String url, ImageView imageView) {
        display(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView, int defaultResId) {
        display(url, imageView, defaultResId);
    }

    public static void loadImageWithDefault(String url, ImageView imageView, int defaultResId) {
        display(url, imageView, defaultResId);
    }

    public static void loadImageWithFailureRes(String url, ImageView imageView, int failureResId) {
        display(url, imageView, failureResId);
    }

    /**
     * Frees the decoded images held in memory; the disk cache stays.
     */
    public static void release() {
        x.image().clearMemCache();
    }

    public static void clearCache() {
        x.image().clearMemCache();
    }

    private static ImageOptions buildOptions(int defaultResId) {
        return new ImageOptions.Builder()
                .setLoadingDrawableId(defaultResId)
                .setFailureDrawableId(defaultResId)
                .build();
    }
}
