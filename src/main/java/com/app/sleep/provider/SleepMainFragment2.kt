/*
 * Registered at an ARouter path, this sleep provider needs nothing done in init, and each
 * createFragment call returns whatever SleepMainFragment.newInstance() gives.
 */
package com.app.sleep.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ISleepProvider
import com.zaltavia.module_sleep.fragment.SleepMainFragment

@Route(path = "/moduleSleep/SleepMainFragment")
class SleepMainFragment2 : ISleepProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = SleepMainFragment.newInstance()
}
