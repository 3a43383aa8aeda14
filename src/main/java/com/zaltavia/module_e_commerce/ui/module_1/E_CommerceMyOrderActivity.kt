/*
 * Registers an ARouter route for a screen that only inflates e_commerce_activity_my_order;
 * initData and initView add no behaviour, so the layout alone defines what appears.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R

/**
 * E_CommerceMyOrderActivity 页面
 */
@Route(path = "/moduleCoreE_Commerce/E_CommerceMyOrderActivity",name = "电商商品订单页面")
class E_CommerceMyOrderActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.e_commerce_activity_my_order
    override fun initData() {

    }

    override fun initView() {
    }

}
