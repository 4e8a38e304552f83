package com.unicom.wotv.utils;

/**
 * Second names of the menu-editing broadcasts. Each value is its AppConstants twin, so senders and
 * receivers that use different classes still meet.
 */
public final class BroadcastActions {

    public static final String ACTION_ADD_COLUMN = AppConstants.ACTION_ADD_LEFT_MENU;
    public static final String ACTION_REMOVE_COLUMN = AppConstants.ACTION_REMOVE_LEFT_MENU;
    public static final String ACTION_MENU_EDIT = AppConstants.ACTION_EDIT_LEFT_MENU;

    private BroadcastActions() {
    }
}
