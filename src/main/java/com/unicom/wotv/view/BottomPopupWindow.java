/*
 * Shows a small wrap-content popup, inflated from a bottom-layout resource, just below the
 * vertical middle of a given view, and closes it when its guide image is tapped. The constructor
 * builds the window once, and show only positions and displays it.
 */
package com.unicom.wotv.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.unicom.wotv.R;

public class BottomPopupWindow {
    private View contentView;

    private PopupWindow popupWindow;

    public BottomPopupWindow(Context context) {
        // Both fields are null in a fresh instance, so this setup runs on every construction.
        if (contentView == null || popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.popup_window_bottom_layout, null);

            LinearLayout menuPopupLayout = (LinearLayout) contentView.findViewById(R.id.content_popup_layout);

            popupWindow = new PopupWindow(menuPopupLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.anim_popup_opacity);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A non-null background, together with focus and outside-touchable, lets a tap outside
            // the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            ImageView imageView = (ImageView) contentView.findViewById(R.id.popup_guide_iv);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    public void show(View view) {
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The popup's top is placed at the anchor's vertical center. For example, an anchor
            // with top 400 and height 100 gives y 450. Any exception is printed, and the popup
            // stays hidden.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight() / 2);
            popupWindow.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
