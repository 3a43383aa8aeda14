package com.zaltavia.frame.common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of the part-time and pet modules' pages: each route builds one page fragment. */
interface IBaseProvider : IProvider {

    fun createFragment(): Fragment
}
