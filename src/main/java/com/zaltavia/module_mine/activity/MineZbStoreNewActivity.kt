package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.MineZbStoreFragment

/** The employer's store as a page of its own, opened once the platform login is saved: hosts [MineZbStoreFragment]. */
@Route(path = "/moduleMine/MineZbStoreNewActivity", name = "我的店铺")
class MineZbStoreNewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun getPageTitle(): String = "我的店铺"

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, MineZbStoreFragment.getInstance())
                .commit()
        }
    }
}
