// Replacement for an unserved alert-dialog library: only the members this app calls.
package com.dialog.alert;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

/** The same dialog as AlertView under this library's names; the sender reported is this helper. */
public class DialogHelper {

    public enum DialogStyle {
        Alert
    }

    private final AlertView view;

    public DialogHelper(String title, String msg, String cancel, String[] destructive, String[] others,
                        Context context, DialogStyle style, final DialogClickListener listener) {
        view = new AlertView(title, msg, cancel, destructive, others, context, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (listener != null) {
                            listener.onItemClick(DialogHelper.this, position);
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
