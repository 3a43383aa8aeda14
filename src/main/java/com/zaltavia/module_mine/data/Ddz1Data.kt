package com.zaltavia.module_mine.data

/**
 * One row of the first 点点赚 list (banner / express ads).
 *
 * [position] is the row the item stands in and is carried by every event the row sends.
 * [isNull] marks a row whose ad was used up (the refresh cover is shown), [isCountDown] a row
 * that is counting down before it can be claimed again, [isBanner] a banner ad rather than a
 * feed/express ad. [ad_type] holds the loaded ad object itself (TTFeedAd, TTNativeExpressAd,
 * NativeUnifiedADData, KsNativeAd, NativeResponse...); adapters pick the binding by its class.
 */
class Ddz1Data(
    var position: Int,
    var isNull: Boolean,
    var isCountDown: Boolean,
    var isBanner: Boolean,
    var ad_type: Any
) {
    /** Same flag as [isCountDown]; some screens spell it countDown. */
    var countDown: Boolean
        @JvmName("countDownValue") get() = isCountDown
        @JvmName("countDownValue") set(value) {
            isCountDown = value
        }
}
