/*
 * Ad display callback whose show, close and failure handlers all do nothing.
 */
package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

class AdShowListener : AdDisplayHelper.AdCallback {

    override fun onAdShow() {

    }

    override fun onCloseAd() {

    }

    override fun onFail() {

    }
}
