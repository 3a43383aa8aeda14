/*
 * A single process-wide factory that can only make GuideViewModel, giving it the Application. The
 * instance is built lazily with double-checked locking.
 */
package com.zaltavia.core.main.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel

/**
 * 模仿JetPack的工厂类
 */
class MainViewModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The cast is unchecked but holds, because the only branch returns a GuideViewModel for a
     * class it is assignable to.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes. A request for ViewModel itself, for example,
        // also gets a GuideViewModel.
        if (modelClass.isAssignableFrom(GuideViewModel::class.java)) {
            return GuideViewModel(application) as T
        }
        // Any other class fails at once with its name in the message.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        /**
         * The static field holds the Application, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: MainViewModelFactory? = null

        /**
         * Only the first call's application is kept; later arguments are ignored. The volatile
         * field plus the locked second check ensure that threads never build two instances.
         */
        @JvmStatic
        fun getInstance(application: Application): MainViewModelFactory =
            INSTANCE ?: synchronized(MainViewModelFactory::class.java) {
                INSTANCE ?: MainViewModelFactory(application).also { INSTANCE = it }
            }
    }
}
