package com.unicom.wotv.bean;

/**
 * One row of videos in a list page. It is a TVVideoList, so the list adapters that bind
 * TVVideoList rows show it.
 */
public class VideoGroup extends TVVideoList {
}
