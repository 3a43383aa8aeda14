package com.zaltavia.frame.common.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * View model over a model [M] that makes the requests. It is the Consumer passed to
 * `doOnSubscribe(this)`: every subscription is collected here and disposed when the view model
 * is cleared, so no request outlives its screen. [model] may be null; the view models then send
 * nothing.
 */
open class BaseViewModel<M>(application: Application, model: M?) : AndroidViewModel(application),
    Consumer<Disposable> {

    /** The model; also reachable as [mModel]. */
    var model: M? = model

    var mModel: M?
        get() = model
        set(value) {
            model = value
        }

    private val compositeDisposable = CompositeDisposable()

    override fun accept(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
