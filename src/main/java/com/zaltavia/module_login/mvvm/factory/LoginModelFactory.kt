/*
 * Builds LoginViewModel with the Application, and keeps one factory for the whole process.
 */
package com.zaltavia.module_login.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel

/**
 * 模仿JetPack的工厂类
 */
class LoginModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts any modelClass that LoginViewModel can be assigned to, ViewModel itself
        // included; any unrelated class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        /**
         * The static field holds an Application rather than an Activity, so it lives as long as
         * the process.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: LoginModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): LoginModelFactory? =
            INSTANCE ?: synchronized(LoginModelFactory::class.java) {
                INSTANCE ?: LoginModelFactory(application).also { INSTANCE = it }
            }

        @JvmStatic
        fun create(application: Application): LoginModelFactory? = getInstance(application)
    }
}
