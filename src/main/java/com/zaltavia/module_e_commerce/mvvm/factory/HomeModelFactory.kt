/*
 * Creates HomeViewModel or SearchViewModel, passing the Application the factory was built with,
 * and throws for any other class. getInstance uses double-checked locking on a volatile field, so
 * the application passed first is the one every later view model receives.
 */
package com.zaltavia.module_e_commerce.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.mvvm.viewmodel.SearchViewModel

/** Builds the e-commerce pages' view models (HomeViewModel, SearchViewModel); one factory per process. */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes. A request for AndroidViewModel gets a
        // HomeViewModel because this check comes first.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) return HomeViewModel(application) as T
        if (modelClass.isAssignableFrom(SearchViewModel::class.java)) return SearchViewModel(application) as T
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: HomeModelFactory? = null

        /**
         * As written this never returns null. The nullable type is why callers add !!.
         */
        fun getInstance(application: Application): HomeModelFactory? =
            INSTANCE ?: synchronized(HomeModelFactory::class.java) {
                INSTANCE ?: HomeModelFactory(application).also { INSTANCE = it }
            }
    }
}
