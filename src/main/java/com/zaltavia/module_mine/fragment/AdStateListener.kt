/*
 * Receives ad display callbacks and ignores all of them: close, show and fail do nothing.
 */
package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

class AdStateListener : AdDisplayHelper.AdCallback {
    override fun onCloseAd() {

    }

    override fun onAdShow() {
    }

    override fun onFail() {

    }
}
