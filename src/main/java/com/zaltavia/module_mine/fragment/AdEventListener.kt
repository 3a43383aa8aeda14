/*
 * Receives ad display callbacks for show, close and failure and ignores each one.
 */
package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

class AdEventListener : AdDisplayHelper.AdCallback {
    override fun onAdShow() {

    }

    override fun onCloseAd() {

    }

    override fun onFail() {

    }
}
