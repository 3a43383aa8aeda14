/*
 * Builds ClothesViewModel instances through a process-wide singleton factory. getInstance creates
 * the factory once with double-checked locking and keeps the first Application it receives. create
 * gives each new view model a fresh ClothesModel over that Application, and reset drops the
 * singleton so the next getInstance builds another.
 */
package com.zaltavia.module_man_clothes.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.clothes.mvvm.model.ClothesModel
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel

/**
 * 模仿JetPack的工厂类
 */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches when modelClass is ClothesViewModel or one of its supertypes; any other class
        // falls through to the exception.
        if (modelClass.isAssignableFrom(ClothesViewModel::class.java!!)) {
            return ClothesViewModel(application, ClothesModel(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: HomeModelFactory? = null

        fun getInstance(application: Application): HomeModelFactory? {
            if (INSTANCE == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = HomeModelFactory(application)
                    }
                }
            }
            return INSTANCE
        }

        /**
         * 单元测试
         */
        @VisibleForTesting
        fun reset() {
            INSTANCE = null
        }
    }


}
