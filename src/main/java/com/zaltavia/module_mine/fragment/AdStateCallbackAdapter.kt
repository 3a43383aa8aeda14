/*
 * Ad display callback whose show, close and failure hooks all have empty bodies, so these events
 * change nothing.
 */
package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

class AdStateCallbackAdapter : AdDisplayHelper.AdCallback{
    override fun onAdShow() {
    }

    override fun onCloseAd() {
    }

    override fun onFail() {
    }

}
