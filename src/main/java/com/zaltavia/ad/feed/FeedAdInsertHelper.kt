package com.zaltavia.ad.feed

import android.content.Context
import com.zaltavia.ad.manager.AdInsertManager
import com.zaltavia.module_ad.data.AdType

/**
 * Puts feed ads into a list page, as [AdInsertManager] does: [setDataCount] is the size of the
 * whole list after the page was added, [setPageCount] the size of the page; [load] asks for the
 * ads, [OnAdLoadListener.onAdLoad] hears each with its position and
 * [OnAdUpdateListener.onAdUpdate] hears the position again once the ad is rendered.
 */
class FeedAdInsertHelper(private val context: Context) {

    interface OnAdLoadListener {
        fun onAdLoad(ad: AdType)
    }

    interface OnAdUpdateListener {
        fun onAdUpdate(index: Int)
    }

    private var dataCount = 0
    private var pageCount = 0
    private var loadListener: OnAdLoadListener? = null
    private var updateListener: OnAdUpdateListener? = null

    fun setDataCount(count: Int) {
        dataCount = count
    }

    fun setPageCount(count: Int) {
        pageCount = count
    }

    fun setOnAdLoadListener(listener: OnAdLoadListener) {
        loadListener = listener
    }

    fun setOnAdUpdateListener(listener: OnAdUpdateListener) {
        updateListener = listener
    }

    fun load() {
        AdInsertManager(context)
            .listPosition(dataCount)
            .rowSize(pageCount)
            .inserListener(object : AdInsertManager.InsertListener {
                override fun onInsert(ad: AdType) {
                    loadListener?.onAdLoad(ad)
                }
            })
            .changeListener(object : AdInsertManager.ChangeListener {
                override fun onChange(index: Int) {
                    updateListener?.onAdUpdate(index)
                }
            })
            .build()
    }
}
