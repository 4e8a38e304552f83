package com.unicom.wotv.bean.network;

/**
 * A recommended or watched video of a detail page; all its fields come from
 * BaseVideoDetailsRecommendItem.
 */
public class VideoDetailsRecommendItem extends BaseVideoDetailsRecommendItem {
}
