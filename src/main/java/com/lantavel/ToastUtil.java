/*
 * Shows a toast whose message text is restyled to 18 sp white. The three overloads differ only in
 * how the duration is given: fixed short, an explicit duration, or a long/short flag.
 */
package com.lantavel;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context ctx, String msg) {
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        // getView() can return null for plain text toasts on newer platform versions; in that case
        // the restyle is skipped and the toast keeps its default look.
        if (toast.getView() != null) {
            TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
            tv.setTextSize(18.0f);
            tv.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    public static void showToast(Context ctx, String msg, int duration) {
        Toast toast = Toast.makeText(ctx, msg, duration);
        if (toast.getView() != null) {
            TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
            tv.setTextSize(18.0f);
            tv.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    public static void showToast(Context ctx, String msg, boolean longType) {
        Toast t;
        // true picks LENGTH_LONG, and false picks LENGTH_SHORT.
        if (longType) {
            t = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        } else {
            t = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        }
        if (t.getView() != null) {
            TextView tv = (TextView) t.getView().findViewById(android.R.id.message);
            tv.setTextSize(18.0f);
            tv.setTextColor(Color.WHITE);
        }
        t.show();
    }
}
