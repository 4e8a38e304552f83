/*
 * Shows a small popup with two skin choices and applies them through SkinManager: the black image
 * removes any skin and the white image applies the "white" suffix, and either tap closes the
 * popup. The window and its click handlers are built once in the constructor, and show() places
 * the popup next to whatever anchor it is given.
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
import com.unicom.wotv.utils.DimenUtils;
import com.zhy.changeskin.SkinManager;

public class SkinChangePopup {
    private PopupWindow popupWindow;
    private View contentView;
    private ImageView blackImage;
    private ImageView whiteImage;

    public SkinChangePopup(Context ctx) {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(ctx).inflate(R.layout.popup_window_change_skin_layout, null);
            blackImage = (ImageView) contentView.findViewById(R.id.change_skin_black_iv);
            whiteImage = (ImageView) contentView.findViewById(R.id.change_skin_white_iv);
            LinearLayout contentView_ll = (LinearLayout) contentView.findViewById(R.id.content_popup_layout);
            // The size is fixed at 200 by 118 dp; the window is focusable and outside-touchable
            // with a background set, so taps outside close it.
            popupWindow = new PopupWindow(contentView_ll, DimenUtils.dp2px(ctx, 200), DimenUtils.dp2px(ctx, 118));
            popupWindow.setAnimationStyle(R.style.anim_popup_opacity);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            blackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call is made only when getSuffix() currently returns "white", so tapping the
                    // already-active choice changes nothing.
                    if ("white".equals(SkinManager.getInstance().getSuffix())) {
                        SkinManager.getInstance().removeAnySkin();
                    }
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });
            whiteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This call is skipped when getSuffix() already returns "white".
                    if (!"white".equals(SkinManager.getInstance().getSuffix())) {
                        SkinManager.getInstance().changeSkin("white");
                    }
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });
        }
    }

    public void show(View anchor) {
        try {
            int xpos;
            int ypos;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The x offset is 13/120 of the popup width plus half the anchor width, and the popup
            // width is then subtracted. Example: a 600 px popup and a 100 px anchor at x 900 give
            // 900 + 65 + 50 - 600 = 415, so the popup's right edge sits 65 px right of the
            // anchor's centre. y is the anchor's bottom edge.
            xpos = popupWindow.getWidth() * 13 / 120 + anchor.getWidth() / 2;
            ypos = 0;
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xpos - popupWindow.getWidth(), location[1] + ypos + anchor.getHeight());
            popupWindow.update();
        } catch (Exception e) {
            // A failure here is only printed, and the popup stays hidden.
            e.printStackTrace();
        }
    }
}
