/*
 * Router entry for the part-time user-centre page. createFragment returns what
 * Part_Time_MineFragment.newInstance builds.
 */
package com.app.parttime.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_part_time.fragment.Part_Time_MineFragment

/**
 * The capitalisation of this path must be matched exactly by callers.
 */
@Route(path = "/Modulecore_Part_Time/Part_Time_MineFragment", name = "兼职个人中心")
class PartTimeMineFragment : IBaseProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = Part_Time_MineFragment.newInstance()
}
