package com.zaltavia.frame.common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of the task-center pages: each route hands out one page fragment. */
interface ITaskCenterProvider : IProvider {

    fun getFragment(): Fragment
}
