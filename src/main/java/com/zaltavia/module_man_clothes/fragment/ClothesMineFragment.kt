/*
 * Shows the account nickname and two entries: the purchase notice page and customer service.
 */
package com.zaltavia.module_man_clothes.fragment

import android.view.View
import android.widget.TextView
import ad.duoyou.ContactServiceManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesNoticeActivity

/** 男装个人中心：昵称，购买须知和联系客服 */
class ClothesMineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.clothes_fragment_mine

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        // The nickname is read once, when the view is set up; this fragment does not refresh it
        // afterwards.
        mView.findViewById<TextView>(R.id.tv_nickname).text = TokenManager.getNickname()
    }

    override fun initListener() {
        mView.findViewById<View>(R.id.btn_notice).setOnClickListener {
            RouteNavigator.navigate(context, ClothesNoticeActivity::class.java)
        }
        mView.findViewById<View>(R.id.btn_service).setOnClickListener {
            // Customer service is opened with no arguments from this screen.
            ContactServiceManager.openService()
        }
    }

    companion object {
        fun newInstance(): ClothesMineFragment = ClothesMineFragment()
    }
}
