package com.unicom.wotv.utils;

/**
 * Tile sizes in px that the live-TV start page measures from the screen and then shares with the
 * pages it opens.
 */
public class LayoutConfig {

    /** Side of the square sports tile. */
    public static int gameNavSize;
    /** Gap between tiles. */
    public static int spacing;
    /** Width of a small channel tile. */
    public static int itemWidth;
}
