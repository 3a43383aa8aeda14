/*
 * Ad display callback whose show, close and fail handlers all do nothing.
 */
package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

internal object NoopAdListener : AdDisplayHelper.AdCallback {
    override fun onAdShow() {}
    override fun onCloseAd() {}
    override fun onFail() {}
}
