/*
 * Callback that receives the image URL, its target View and the loaded Bitmap.
 */
package com.unicom.wotv.base;

import android.graphics.Bitmap;
import android.view.View;

/**
 * @Description: 图片加载完成回调类
 */
public interface OnLoadingImageCompletInter {
	
	public void onComplet(String url ,View view,Bitmap bitmap);
}
