package com.unicom.wotv.controller.main;

/**
 * Loads the menus of FragmentVideo again a moment after the first start, when the menus cached
 * by the main screen may not have been there yet.
 */
class DelayedMenuLoader implements Runnable {

    private final FragmentVideo fragment;

    DelayedMenuLoader(FragmentVideo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.loadMenus();
        }
    }
}
