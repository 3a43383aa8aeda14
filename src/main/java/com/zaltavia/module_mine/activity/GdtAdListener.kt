/*
 * Implements every GdtAdManager listener callback with an empty body, so shown ads produce no
 * follow-up action here.
 */
package com.zaltavia.module_mine.activity

import com.qq.e.comm.util.AdError

import com.zaltavia.ad.gdt.GdtAdManager

class GdtAdListener :GdtAdManager.AdListener{
    override fun onAdShow() {
    }

    override fun onReward() {
    }

    override fun onError(error: AdError) {
    }

    override fun onAdClose() {
    }

    override fun onAdClick() {
    }

    override fun onAdComplete() {
    }
}
