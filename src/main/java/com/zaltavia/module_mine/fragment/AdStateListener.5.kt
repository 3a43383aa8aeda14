package com.zaltavia.module_mine.fragment

import app.common.lib.display.AdDisplayHelper

class AdStateListener : AdDisplayHelper.AdCallback {
    override fun onFail() {

    }

    override fun onCloseAd() {

    }

    override fun onAdShow() {

    }

}
