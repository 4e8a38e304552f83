/*
 * Callback told when an image URL has loaded into a view, with its bitmap.
 */
package com.unicom.wotv.base.callback;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {
    public void onLoadComplete(String imgUrl, View view, Bitmap loadedImage);
}
