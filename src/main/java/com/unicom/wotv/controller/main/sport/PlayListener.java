package com.unicom.wotv.controller.main.sport;

import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.PayOrderController;

/**
 * End of the order check of the selected channel of SportSubjectFragment: the channel plays in
 * the small player.
 */
class PlayListener implements PayOrderController.OrderListener {

    private final SportSubjectFragment fragment;

    PlayListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onPayRequired(String mobile, String productId, String productName, String serviceId, String serviceType, int tipsType) {
        new OrderDialog(fragment.getActivity()).init().showOrder(mobile, productId, productName, serviceId, serviceType);
    }

    @Override
    public void onRequestError() {
    }

    @Override
    public void onFinished() {
        fragment.playCurrentChannel();
    }
}
