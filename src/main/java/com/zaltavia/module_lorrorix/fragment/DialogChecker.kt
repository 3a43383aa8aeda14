package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import java.lang.ref.WeakReference

/**
 * The home skins' dialog chain, seen from screens that hold no view model at the call site. It is
 * a front over the [HomeViewModel] of the screen that loaded last (each load of a HomeViewModel
 * attaches it here): [check] starts the chain (HomeViewModel.checkDialog), [showNext] moves on to
 * the next dialog (HomeViewModel.checkNextDialog), [handleStep] loads the task detail of a step.
 * [reset] detaches the view model, so the chain stays still until that screen loads again. The
 * view model is held weakly, so a cleared one is never called.
 */
object DialogChecker {

    private var viewModel: WeakReference<HomeViewModel>? = null

    fun attach(viewModel: HomeViewModel) {
        this.viewModel = WeakReference(viewModel)
    }

    fun reset() {
        viewModel = null
    }

    fun check() {
        viewModel?.get()?.checkDialog()
    }

    fun checkAll() = check()

    fun start() = check()

    fun showNext() {
        viewModel?.get()?.checkNextDialog()
    }

    fun next() = showNext()

    fun handleStep(type: Int) {
        viewModel?.get()?.loadTaskDetail(type)
    }
}
