package com.zaltavia.module_ad.manager

/**
 * Callbacks of a native ad placed at a position (index) of a screen: loaded and clicked. A dialog
 * holds one ad, at index 0.
 */
interface GlobalNativeAdCallback {

    interface NativeAdLoadCallback {
        fun onInsertNativeLoaded(index: Int)
    }

    interface NativeAdClickCallback {
        fun onInsertNativeClicked(index: Int)
    }
}
