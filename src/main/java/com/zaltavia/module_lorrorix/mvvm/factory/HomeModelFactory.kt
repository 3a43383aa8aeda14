/*
 * Builds each lorrorix view model that a ViewModelProvider asks for, giving it the Application and
 * a new request model of the kind it needs. create tests the requested class against each
 * supported class in turn and builds the first one that matches. Any other class throws. The
 * companion keeps a single factory per process in a volatile field that is set under a lock. reset
 * clears that field, so the next getInstance call builds a new factory with the Application it is
 * given.
 */
package com.zaltavia.module_lorrorix.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASONewViewModel
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASOViewModel
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASOTogetherExpertViewModel
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASOTogetherViewModel
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.module_lorrorix.mvvm.viewmodel.LuckBagViewModel
import lorrorix.task.ExistMoguExchangeViewModel
import lorrorix.task.LorrorixTaskViewModel
import lorrorix.task.LorrorixViewModel
import lorrorix.task.TaskViewModel2

/**
 * Builds the lorrorix view models, each with the model that makes its requests: the home view
 * model over LorrorixViewModel, the crowdsourcing ones over TaskViewModel2 or
 * ExistMoguExchangeViewModel, the lucky-bag one over LorrorixTaskViewModel.
 */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    /** Any other class throws IllegalArgumentException. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when the requested class is the listed class or a supertype of
        // it, so branch order matters. For example, asking for ViewModel itself matches the first
        // branch and yields a HomeViewModel.
        return when {
            modelClass.isAssignableFrom(HomeViewModel::class.java) ->
                HomeViewModel(application, LorrorixViewModel(application))
            modelClass.isAssignableFrom(HomeZbViewModel::class.java) ->
                HomeZbViewModel(application, TaskViewModel2(application))
            // None of the four ASO view models shares its ExistMoguExchangeViewModel with another.
            // Each call makes a new one.
            modelClass.isAssignableFrom(HomeZbASONewViewModel::class.java) ->
                HomeZbASONewViewModel(application, ExistMoguExchangeViewModel(application))
            modelClass.isAssignableFrom(HomeZbASOViewModel::class.java) ->
                HomeZbASOViewModel(application, ExistMoguExchangeViewModel(application))
            modelClass.isAssignableFrom(HomeZbASOTogetherExpertViewModel::class.java) ->
                HomeZbASOTogetherExpertViewModel(application, ExistMoguExchangeViewModel(application))
            modelClass.isAssignableFrom(HomeZbASOTogetherViewModel::class.java) ->
                HomeZbASOTogetherViewModel(application, ExistMoguExchangeViewModel(application))
            modelClass.isAssignableFrom(LuckBagViewModel::class.java) ->
                LuckBagViewModel(application, LorrorixTaskViewModel(application))
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        } as T
    }

    companion object {

        /** Holds only the Application, which lives as long as the process. */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: HomeModelFactory? = null

        /** One factory per process; after the first call the application argument is ignored. */
        @JvmStatic
        fun getInstance(application: Application): HomeModelFactory? {
            // This unlocked check lets every call after the first skip the lock.
            if (INSTANCE == null) {
                synchronized(HomeModelFactory::class.java) {
                    // This check is repeated inside the lock so that two threads that both saw
                    // null build only one factory.
                    if (INSTANCE == null) {
                        INSTANCE = HomeModelFactory(application)
                    }
                }
            }
            return INSTANCE
        }

        /** Same as [getInstance]. */
        @JvmStatic
        fun create(application: Application): HomeModelFactory? = getInstance(application)

        /** Same as [getInstance]. */
        @JvmStatic
        fun getFactory(application: Application): HomeModelFactory? = getInstance(application)

        @VisibleForTesting
        fun reset() {
            // Factories already handed out keep working. Only later getInstance calls get a new
            // one.
            INSTANCE = null
        }
    }
}
