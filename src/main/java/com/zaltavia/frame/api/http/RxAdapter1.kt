package com.zaltavia.frame.api.http

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Same steps as [RxAdapter] for the ID-photo preview, whose request runs on a new thread rather
 * than on the shared io pool (the preview render is long).
 */
object RxAdapter1 {

    @JvmStatic
    fun <T> schedulersTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
        }

    @JvmStatic
    fun <T> exceptionTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream ->
            upstream.onErrorResumeNext { e: Throwable -> Observable.error<T>(ExceptionHandle.handleException(e)) }
        }
}
