/*
 * Builds the task module's view models, pairing each with its own model object made from the same
 * Application, and hands out one shared factory. getInstance creates the factory lazily under a
 * lock, and the Volatile field makes the finished instance visible to other threads. create then
 * picks the view model by class. destroyInstance clears the cached factory, so the next
 * getInstance builds a new one.
 */
package com.zaltavia.module_task.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.taskcenter.vm.TaskCenterTertiaryViewModel
import app.taskcenter.vm.TaskCenterSecondaryViewModel
import app.taskcenter.vm.TaskCenterViewModel2
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.module_task.mvvm.viewmodel.TaskGameViewModel
import com.zaltavia.module_task.mvvm.viewmodel.TaskViewModel

class TaskModelFactory private constructor(application: Application) : ViewModelProvider.NewInstanceFactory() {
    private val application: Application = application

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // The branches are tried in order, and each test passes for the named class or for any
            // supertype of it, so asking for ViewModel itself returns a TaskViewModel.
            modelClass.isAssignableFrom(TaskViewModel::class.java) -> {
                TaskViewModel(application, TaskCenterTertiaryViewModel(application)) as T
            }
            modelClass.isAssignableFrom(TaskCenterViewModel::class.java) -> {
                TaskCenterViewModel(application, TaskCenterViewModel2(application)) as T
            }
            modelClass.isAssignableFrom(TaskGameViewModel::class.java) -> {
                TaskGameViewModel(application, TaskCenterSecondaryViewModel(application)) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TaskModelFactory? = null

        @VisibleForTesting
        fun destroyInstance() {
            instance = null
        }

        /**
         * The argument is used only when no factory exists yet; later calls return the cached
         * factory, which keeps the Application from the first call.
         */
        fun getInstance(application: Application): TaskModelFactory? {
            if (instance == null) {
                synchronized(TaskModelFactory::class.java) {
                    if (instance == null) {
                        instance = TaskModelFactory(application)
                    }
                }
            }
            return instance
        }
    }
}
