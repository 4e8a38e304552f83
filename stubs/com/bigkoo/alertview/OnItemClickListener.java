// Replacement for the unserved AlertView library: only the members this app calls.
package com.bigkoo.alertview;

/** Told which button of an AlertView was picked: -1 for cancel, else the button's index. */
public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
