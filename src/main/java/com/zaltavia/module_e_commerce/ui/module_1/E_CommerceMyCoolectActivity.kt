/*
 * Registers an ARouter route for a screen that only inflates activity_ecommerce_my_coolect;
 * initData and initView add no behaviour, so the layout alone defines what appears.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R

/**
 * E_CommerceMyCoolectActivity 页面
 */
@Route(path = "/moduleCoreE_Commerce/E_CommerceMyCoolectActivity",name = "电商商品我的收藏")
class E_CommerceMyCoolectActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_ecommerce_my_coolect
    override fun initData() {
    }

    override fun initView() {
    }
}
