// Plain stand-in for the UMeng share service, which is not rebuilt: only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share, given as a bitmap or a URL; nothing is shared here, so it is not kept. */
public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
