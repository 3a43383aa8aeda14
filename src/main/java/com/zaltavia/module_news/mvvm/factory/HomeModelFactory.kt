/*
 * Keeps one factory per process that holds the Application. create builds only
 * NewsDetailsViewModel over a new CommonWorkModel and rejects every other class.
 */
package com.zaltavia.module_news.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_news.mvvm.viewmodel.NewsDetailsViewModel
import lib.core.frame.base.net.model.CommonWorkModel

/** Builds the news pages' view model; one factory for the process, holding the Application. */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True for NewsDetailsViewModel or any supertype of it, and such a request receives a
        // NewsDetailsViewModel.
        if (modelClass.isAssignableFrom(NewsDetailsViewModel::class.java)) {
            return NewsDetailsViewModel(application, CommonWorkModel(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        fun getInstance(application: Application): HomeModelFactory? {
            // Double-checked locking: once the volatile field is set, callers skip the lock, and
            // the inner check stops two threads from both building one. The first Application
            // given is kept.
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (instance == null) {
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }
    }
}
