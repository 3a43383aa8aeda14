/*
 * Pet profile page: shows the nickname from TokenManager, and opens the orders page by route path
 * and the settings page by class.
 */
package com.zaltavia.module_pet.fragment

import android.view.View
import android.widget.TextView
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_pet.Pet_SetActivity
import com.zaltavia.module_pet.R

/** 宠物个人中心：昵称、我的订单和设置入口 */
class Pet_MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.pet_fragment_mine

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        mView.findViewById<TextView>(R.id.tv_nickname).text = TokenManager.getNickname()
    }

    override fun initListener() {
        mView.findViewById<View>(R.id.btn_order).setOnClickListener {
            // A path route: it resolves only if the orders page is registered under this exact
            // string.
            RouteNavigator.navigate("/moduleCore_Pet/Pet_MyOrderActivity")
        }
        mView.findViewById<View>(R.id.btn_set).setOnClickListener {
            RouteNavigator.navigate(context, Pet_SetActivity::class.java)
        }
    }

    companion object {
        fun newInstance(): Pet_MineFragment = Pet_MineFragment()
    }
}
