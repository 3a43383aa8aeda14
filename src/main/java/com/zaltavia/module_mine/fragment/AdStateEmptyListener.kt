package com.zaltavia.module_mine.fragment

import lib.app.ad.helper.AdDisplayHelper

/**
 * An ad display callback that ignores fail, show and close events.
 */
class AdStateEmptyListener : AdDisplayHelper.AdCallback {
    override fun onFail() {

    }

    override fun onAdShow() {

    }

    override fun onCloseAd() {

    }


}
