// Replacement for an unserved alert-popup library: only the members this app calls.
package com.popup.alert;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

/** The same dialog as AlertView under this library's names; the caller reported is this popup. */
public class AlertPopup {

    public enum DisplayStyle {
        Alert
    }

    private final AlertView view;

    public AlertPopup(String title, String msg, String cancel, String[] destructive, String[] others,
                      Context context, DisplayStyle style, final OnPopupItemClickListener listener) {
        view = new AlertView(title, msg, cancel, destructive, others, context, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (listener != null) {
                            listener.onItemClick(AlertPopup.this, position);
                        }
                    }
                });
    }

    public void show() {
        view.show();
    }

    public boolean isShowing() {
        return view.isShowing();
    }

    public void dismiss() {
        view.dismiss();
    }
}
