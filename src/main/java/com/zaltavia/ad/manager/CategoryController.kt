package com.zaltavia.ad.manager

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** Holds the feed ads shown with a recipe category list; [destroy] releases them all. */
class CategoryController(vararg ads: TTNativeExpressAd) {

    private val ads = ads.toMutableList()

    fun destroy() {
        ads.forEach { it.destroy() }
        ads.clear()
    }
}
