// Replacement for the unserved AlertView library: only the members this app calls.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog built from framework views: title, message and one row of buttons. The buttons are
 * cancel (reported as position -1), then the destructive ones and then the others (positions 0,
 * 1, ... in that order). Picking a button closes the dialog and tells the listener.
 */
public class AlertView {

    /**
     * Only the Alert style exists in this stub; the AlertView library also offers an ActionSheet
     * style.
     */
    public enum Style {
        Alert
    }

    private static final int CANCEL_POSITION = -1;

    private final Dialog dialog;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.listener = listener;
        // The stub shows a framework Dialog; the library instead adds its own overlay view to the
        // activity's content.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        root.setMinimumWidth(dp(context, 270));

        if (title != null) {
            TextView titleView = text(context, title, 17, Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(titleView);
        }
        if (msg != null) {
            root.addView(text(context, msg, 15, Color.DKGRAY));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancel != null) {
            addButton(buttons, cancel, CANCEL_POSITION, Color.GRAY);
        }
        int position = 0;
        if (destructive != null) {
            for (String label : destructive) {
                addButton(buttons, label, position++, Color.RED);
            }
        }
        if (others != null) {
            for (String label : others) {
                addButton(buttons, label, position++, Color.rgb(0x00, 0x7a, 0xff));
            }
        }
        root.addView(buttons);

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void addButton(LinearLayout row, String label, final int position, int color) {
        TextView button = text(row.getContext(), label, 16, color);
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 14);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
