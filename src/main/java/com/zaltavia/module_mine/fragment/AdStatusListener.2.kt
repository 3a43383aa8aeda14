package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

class AdStatusListener : AdDisplayHelper.AdCallback {
    override fun onAdShow() {

    }

    override fun onFail() {
    }

    override fun onCloseAd() {
    }


}
