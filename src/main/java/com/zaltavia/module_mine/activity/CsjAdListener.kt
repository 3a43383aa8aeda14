/*
 * Implements every CsjAdManager listener callback with an empty body, so an ad's events trigger no
 * follow-up here.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.ad.csj.CsjAdManager

class CsjAdListener :CsjAdManager.AdListener{

    override fun onAdShow() {
    }

    override fun onReward() {
    }

    override fun onError() {
    }

    override fun onAdClose() {
    }

    override fun onAdVideoBarClick() {
    }

    override fun onAdSkip() {
    }

    override fun onAdComplete() {
    }
}
