package com.zaltavia.module_pet.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import lib.core.frame.base.net.model.CommonWorkModel

/** View model of the pet (宠物) pages; the model carries the shared work requests. */
class HomeViewModel(application: Application, model: CommonWorkModel?) :
    BaseViewModel<CommonWorkModel>(application, model)
