/*
 * Creates the search and menu-details view models, each with its own new CaipuModel over the
 * stored Application, and throws for any other class. getInstance keeps one factory using
 * double-checked locking, so the Application passed on later calls is ignored.
 */
package com.zaltavia.module_caipu.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_caipu.mvvm.model.CaipuModel
import com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel
import com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel

/** Builds the recipe pages' view models; one factory for the process, holding the Application. */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches when a supertype of SearchViewModel is requested, so that
        // request gets a SearchViewModel.
        if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            return SearchViewModel(application, CaipuModel(application)) as T
        }
        if (modelClass.isAssignableFrom(MenuDetailsViewModel::class.java)) {
            return MenuDetailsViewModel(application, CaipuModel(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * outside the lock.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        fun getInstance(application: Application): HomeModelFactory? {
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (instance == null) {
                        // The second null check stops two threads that both passed the first check
                        // from building two factories.
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }

        fun create(application: Application): HomeModelFactory? = getInstance(application)
    }
}
