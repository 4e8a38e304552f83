package com.unicom.wotv.controller.main;

/**
 * Reply of the series request of FragmentTeleplay; handled like one page of its series list.
 */
class TeleplaySeriesCallback extends TeleplaySeriesListCallback {

    TeleplaySeriesCallback(FragmentTeleplay teleplay) {
        super(teleplay);
    }
}
