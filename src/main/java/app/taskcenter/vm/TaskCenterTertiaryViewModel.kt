/*
 * Adds no members to BaseViewModel2; it only passes the application through.
 */
package app.taskcenter.vm

import android.app.Application

import frame.mvvm.viewmodel.BaseViewModel2

class TaskCenterTertiaryViewModel(application: Application?) :
    BaseViewModel2(application)
