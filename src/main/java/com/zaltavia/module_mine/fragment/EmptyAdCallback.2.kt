package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

/**
 * Display callback with no reaction to failure, show or close.
 */
class EmptyAdCallback : AdDisplayHelper.AdCallback {
    override fun onFail() {
    }

    override fun onAdShow() {
    }

    override fun onCloseAd() {
    }
}
