package com.zaltavia.frame.common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of the web article page: each route builds one page fragment. */
interface IWebArticleProvider : IProvider {

    fun createFragment(): Fragment
}
