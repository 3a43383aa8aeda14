/*
 * Open no-op ad callback, so subclasses override only the show, fail or close events they need.
 */
package com.zaltavia.module_mine.fragment

import app.core.ad.display.AdDisplayHelper

open class EmptyAdCallback : AdDisplayHelper.AdCallback {

    override fun onAdShow() {

    }

    override fun onFail() {
    }

    override fun onCloseAd() {
    }
}
