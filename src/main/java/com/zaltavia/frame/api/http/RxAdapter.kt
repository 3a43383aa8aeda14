package com.zaltavia.frame.api.http

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The two steps every request is composed with:
 * `.compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())`.
 */
object RxAdapter {

    /** Runs the request on the io scheduler and delivers its result on the main thread. */
    @JvmStatic
    fun <T> schedulersTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

    /** Reports any failure (HTTP, parse, network) as a [ResponseThrowable]. */
    @JvmStatic
    fun <T> exceptionTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream ->
            upstream.onErrorResumeNext { e: Throwable -> Observable.error<T>(ExceptionHandle.handleException(e)) }
        }
}
