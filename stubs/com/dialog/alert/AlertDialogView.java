// Replacement for an unserved alert-dialog library: only the members this app calls.
package com.dialog.alert;

import android.content.Context;

import com.bigkoo.alertview.AlertView;

/** The same dialog as AlertView under this library's names; the item reported is this view. */
public class AlertDialogView {

    public enum Style {
        Alert
    }

    /** Told which button was picked: -1 for cancel, else the button's index. */
    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    private final AlertView view;

    public AlertDialogView(String title, String msg, String cancel, String[] destructive, String[] others,
                           Context context, Style style, final OnItemClickListener listener) {
        view = new AlertView(title, msg, cancel, destructive, others, context, AlertView.Style.Alert,
                new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (listener != null) {
                            listener.onItemClick(AlertDialogView.this, position);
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
