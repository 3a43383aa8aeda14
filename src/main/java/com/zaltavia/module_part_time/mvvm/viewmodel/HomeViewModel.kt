package com.zaltavia.module_part_time.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import lib.core.frame.base.net.model.CommonWorkModel

/**
 * View model of the part-time (淘兼职) pages. The pages show what they are handed (the question,
 * answer or post in their "obj" extra); the model carries the shared work requests.
 */
class HomeViewModel(application: Application, model: CommonWorkModel?) :
    BaseViewModel<CommonWorkModel>(application, model)
