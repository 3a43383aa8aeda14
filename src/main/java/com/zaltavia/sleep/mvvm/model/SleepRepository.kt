package com.zaltavia.sleep.mvvm.model

import android.app.Application
import lib.core.frame.base.net.model.CommonWorkModel

/** The model behind the sleep screens' view model: the shared work requests. */
class SleepRepository(application: Application) : CommonWorkModel(application)
