/*
 * Implements the ad display callback with empty bodies, so show, failure and close events are all
 * ignored.
 */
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
