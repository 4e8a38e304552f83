// Replacement for an unserved alert-dialog library: only the members this app calls.
package com.dialog.alert;

/** Told which button of a DialogHelper was picked: -1 for cancel, else the button's index. */
public interface DialogClickListener {

    void onItemClick(Object sender, int index);
}
