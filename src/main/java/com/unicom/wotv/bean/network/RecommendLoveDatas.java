/*
 * A BaseBean carrying an array of RecommendLoveItem entries, null until setRecommendLoveItems is
 * called.
 */
package com.unicom.wotv.bean.network;

public class RecommendLoveDatas extends BaseBean {

    private RecommendLoveItem[] recommendLoveItems;

    public RecommendLoveItem[] getRecommendLoveItems() {
        return recommendLoveItems;
    }

    public void setRecommendLoveItems(RecommendLoveItem[] recommendLoveItems) {
        this.recommendLoveItems = recommendLoveItems;
    }
}
