package com.zaltavia.frame.common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of the category pages: each route builds one page fragment. */
interface IClassfyProvider : IProvider {

    fun createFragment(): Fragment
}
