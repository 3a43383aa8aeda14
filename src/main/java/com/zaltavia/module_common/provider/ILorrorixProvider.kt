package com.zaltavia.module_common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of the lorrorix home pages: each route builds one page fragment. */
interface ILorrorixProvider : IProvider {

    fun createFragment(): Fragment
}
