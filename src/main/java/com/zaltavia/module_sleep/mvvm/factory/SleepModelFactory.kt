/*
 * Builds SleepViewModel instances through a process-wide factory that is created once and then
 * reused. getInstance lazily creates the factory with double-checked locking. create gives each
 * new view model a fresh SleepRepository built from the same stored Application.
 */
package com.zaltavia.module_sleep.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_sleep.mvvm.viewmodel.SleepViewModel
import com.zaltavia.sleep.mvvm.model.SleepRepository

class SleepModelFactory private constructor(private val application: Application) :ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for SleepViewModel or any supertype of it, and any other requested
        // class throws.
        if (modelClass.isAssignableFrom(SleepViewModel::class.java)) {
            return SleepViewModel(application, SleepRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: SleepModelFactory? = null

        @VisibleForTesting
        fun clearInstance() {
            instance = null
        }

        /**
         * The first Application passed here is kept: later calls return the same factory and
         * ignore their argument until clearInstance resets it.
         */
        fun getInstance(application: Application): SleepModelFactory? {
            if (instance == null) {
                synchronized(SleepModelFactory::class.java) {
                    if (instance == null) {
                        instance = SleepModelFactory(application)
                    }
                }
            }
            return instance
        }
    }


}
