package com.zaltavia.frame.common.observer

import com.zaltavia.frame.api.http.ExceptionHandle
import com.zaltavia.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The observer every request subscribes with. Subclasses handle [onNext]; a failed request tells
 * the user why through a toast (the message [ExceptionHandle] gives the error), and subclasses that
 * override [onError] call super first to keep that.
 */
abstract class BaseObserver<T> : Observer<T> {

    /** The subscription, held until the request completes or fails. */
    protected var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onError(e: Throwable) {
        disposable = null
        ToastUtil.showToast(ExceptionHandle.handleException(e).message)
    }

    override fun onComplete() {
        disposable = null
    }
}
