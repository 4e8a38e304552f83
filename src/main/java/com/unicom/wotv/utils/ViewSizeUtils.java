package com.unicom.wotv.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewSizeUtils {

    /**
     * 设置控件宽度，按照比例设置高度
     *
     * @param view       控件对象
     * @param viewWidth  宽度
     * @param ratioWidth 宽度比例
     * @param ratioHigh  高度比例
     */
    public static void setViewWidthByRatio(View view, int viewWidth, int ratioWidth, int ratioHigh) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        para.width = viewWidth;
        // Integer division truncates. For example, width 1080 at 16:9 gives 1080 * 9 / 16 = 607. A
        // zero ratioWidth throws, as do null layout params.
        para.height = viewWidth * ratioHigh / ratioWidth;
        view.setLayoutParams(para);
    }

    /**
     * 设置控件高度，按照比例设置宽度
     *
     * @param view     控件对象
     * @param viewHigh 控件高度
     * @param ratioX   宽度比例
     * @param ratioY   高度比例
     */
    public static void setViewHeightByRatio(View view, int viewHigh, int ratioX, int ratioY) {
        ViewGroup.LayoutParams para;
        para = view.getLayoutParams();
        para.height = viewHigh;
        // Truncates the same way. For example, height 100 at 16:9 gives 177. A zero ratioY throws.
        para.width = viewHigh * ratioX / ratioY;
        view.setLayoutParams(para);
    }

}
