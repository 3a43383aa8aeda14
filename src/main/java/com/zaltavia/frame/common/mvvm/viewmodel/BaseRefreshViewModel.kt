package com.zaltavia.frame.common.mvvm.viewmodel

import android.app.Application

/**
 * View model of a paged list [T] that refreshes. [startPage] is the page the next request asks
 * for ([page] is the same number): the refresh screens set it back to the first page on
 * pull-to-refresh and move it on for load-more, then call [onRefresh], which requests that page.
 * Whoever sets it back to the first page reloads the list: the rows that come next replace it.
 * Whether the list may be pulled or loaded further comes from [isRefreshEnabled] and
 * [isLoadMoreEnabled] / [enableLoadMore].
 */
open class BaseRefreshViewModel<T, M>(application: Application, model: M?) :
    BaseViewModel<M>(application, model) {

    var startPage: Int = FIRST_PAGE
        set(value) {
            field = value
            if (value == FIRST_PAGE) firstPageAsked = true
        }

    /** Set when [startPage] goes back to the first page: the rows that come next replace the list. */
    var firstPageAsked = false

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
