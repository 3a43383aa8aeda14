package com.zaltavia.frame.common.mvvm.viewmodel

import android.app.Application

/**
 * View model of a paged list [T] that refreshes. [startPage] is the page the next request asks
 * for ([page] is the same number): the refresh screens set it back to the first page on
 * pull-to-refresh and move it on for load-more, then call [onRefresh], which requests that page.
 * Whether the list may be pulled or loaded further comes from [isRefreshEnabled] and
 * [isLoadMoreEnabled] / [enableLoadMore].
 */
open class BaseRefreshViewModel<T, M>(application: Application, model: M?) :
    BaseViewModel<M>(application, model) {

    var startPage: Int = FIRST_PAGE

    var page: Int
        get() = startPage
        set(value) {
            startPage = value
        }

    /** Requests the page [startPage] holds. */
    open fun onRefresh() {
    }

    open fun isRefreshEnabled(): Boolean = true

    open fun isLoadMoreEnabled(): Boolean = true

    open fun enableLoadMore(): Boolean = isLoadMoreEnabled()

    companion object {
        const val FIRST_PAGE = 1
    }
}
