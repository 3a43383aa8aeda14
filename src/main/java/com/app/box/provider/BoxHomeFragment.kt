/*
 * Lets ARouter hand out the toolbox home page: each call to the provider's createFragment returns
 * a new HomeFragment.
 */
package com.app.box.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBoxProvider
import com.zaltavia.module_box.fragment.HomeFragment

@Route(path = "/moduleModuleBox/BoxHomeFragment", name = "工具箱首页")
class BoxHomeFragment : IBoxProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = HomeFragment.newInstance()
}
