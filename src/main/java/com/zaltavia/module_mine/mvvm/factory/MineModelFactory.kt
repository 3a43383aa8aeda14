/*
 * Keeps one factory per process that holds the Application. create builds either supported view
 * model over a new MineModel, and all four companion getters lead to the same instance.
 */
package com.zaltavia.module_mine.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.RecordListViewModel
import lib.core.mine.mvvm.model.MineModel

/**
 * 模仿JetPack的工厂类: builds the user centre's view models over a [MineModel]. One factory per
 * process; getInstance, create, createFactory and getFactory all return it.
 */
class MineModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true for the class itself or any supertype, and the checks run in
        // order, so a request for a supertype of MineViewModel gets a MineViewModel.
        if (modelClass.isAssignableFrom(MineViewModel::class.java)) {
            return MineViewModel(application, MineModel(application)) as T
        }
        if (modelClass.isAssignableFrom(RecordListViewModel::class.java)) {
            return RecordListViewModel(application, MineModel(application)) as T
        }
        // Any other class fails at once instead of being built by reflection.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: MineModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): MineModelFactory? =
            INSTANCE ?: synchronized(MineModelFactory::class.java) {
                // Double-checked locking: once the volatile field is set, callers skip the lock.
                // The first caller's Application is kept and later arguments are ignored, and the
                // result is never null despite the nullable type.
                INSTANCE ?: MineModelFactory(application).also { INSTANCE = it }
            }

        @JvmStatic
        fun create(application: Application): MineModelFactory? = getInstance(application)

        @JvmStatic
        fun createFactory(application: Application): MineModelFactory? = getInstance(application)

        @JvmStatic
        fun getFactory(application: Application): MineModelFactory? = getInstance(application)
    }
}
