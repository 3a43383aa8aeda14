package app.taskcenter.vm

import android.app.Application

import app.base.viewmodel.BaseViewModel2

class TaskCenterTertiaryViewModel(application: Application?) :
    BaseViewModel2(application)
