package com.zaltavia.frame.common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of the web message pages: each route builds one page fragment. */
interface IWebMsgProvider : IProvider {

    fun createFragment(): Fragment
}
