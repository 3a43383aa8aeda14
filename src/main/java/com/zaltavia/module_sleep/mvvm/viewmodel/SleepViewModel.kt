/*
 * Holds the sleep screen's state on top of BaseViewModel and adds one integer SingleLiveEvent
 * stream, created once when the view model is constructed.
 */
package com.zaltavia.module_sleep.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.sleep.mvvm.model.SleepRepository

class SleepViewModel constructor(application: Application,model: SleepRepository?):BaseViewModel<SleepRepository>(application,model) {

    var singleEvent: SingleLiveEvent<Int>

    init {
        singleEvent = SingleLiveEvent()
    }

}
