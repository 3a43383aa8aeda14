/*
 * Ad display callback whose fail, show and close handlers all do nothing.
 */
package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

class AdStateEmptyListener : AdDisplayHelper.AdCallback {
    override fun onFail() {

    }

    override fun onAdShow() {

    }

    override fun onCloseAd() {

    }


}
