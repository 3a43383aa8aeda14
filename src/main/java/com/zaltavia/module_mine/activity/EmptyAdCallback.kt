/*
 * Ad callback whose show, failure and close handlers all do nothing.
 */
package com.zaltavia.module_mine.activity

import app.core.ad.display.AdDisplayHelper

/**
 * 空的广告回调
 */
class EmptyAdCallback : AdDisplayHelper.AdCallback {
    override fun onAdShow() {}
    override fun onFail() {}
    override fun onCloseAd() {}
}
