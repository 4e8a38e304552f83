package com.unicom.wotv.bean;

/**
 * A row of the personal-center menu: the same views and logo resources as PersonInfoMenuItem.
 */
public class MenuItemViewHolder extends PersonInfoMenuItem {
}
