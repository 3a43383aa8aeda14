package com.zaltavia.module_ad.gromore

import android.content.Context
import app.core.ad.display.AdDisplayHelper

/**
 * Interstitial by code for the GroMore (CSJ mediation) slots: shown as soon as it is loaded, with
 * the callbacks and order of [AdDisplayHelper] (onAdShow, onCloseAd; onFail when none came).
 */
class GromoreInterstitial {

    interface InterstitialListener : AdDisplayHelper.AdCallback

    fun show(context: Context, codeId: String?, listener: InterstitialListener?) {
        AdDisplayHelper().show(context, codeId, listener)
    }
}
