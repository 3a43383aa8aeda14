package com.zaltavia.module_mine.data

/**
 * One row of the second 点点赚 list (native ads that pay out after the user opens them).
 *
 * [hasUsageStatsPermission] and [hasFloatPermission] are the permission states read when the row
 * was built; while either is missing the adapter shows the cover that asks for them.
 * [position] is the row the item stands in, [isNull] marks a used-up row, [isCountDown] a row
 * counting down, [isGdtBanner] a GDT small-picture (banner) ad, which reports under its own
 * event code. [ad_type] holds the loaded ad object; adapters pick the binding by its class.
 */
class Ddz2Data(
    var hasUsageStatsPermission: Boolean,
    var hasFloatPermission: Boolean,
    var position: Int,
    var isNull: Boolean,
    var isCountDown: Boolean,
    var isGdtBanner: Boolean,
    var ad_type: Any
) {
    /** Same flag as [isCountDown]; some screens spell it countDown. */
    var countDown: Boolean
        @JvmName("countDownValue") get() = isCountDown
        @JvmName("countDownValue") set(value) {
            isCountDown = value
        }
}
