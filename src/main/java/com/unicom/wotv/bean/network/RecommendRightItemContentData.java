package com.unicom.wotv.bean.network;

/**
 * An entry of a recommend card (RecommendRightItemContent.items). No caller reads a field of it
 * yet.
 */
public class RecommendRightItemContentData {
}
