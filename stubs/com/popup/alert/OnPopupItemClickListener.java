// Replacement for an unserved alert-popup library: only the members this app calls.
package com.popup.alert;

/** Told which button of an AlertPopup was picked: -1 for cancel, else the button's index. */
public interface OnPopupItemClickListener {

    void onItemClick(Object caller, int which);
}
