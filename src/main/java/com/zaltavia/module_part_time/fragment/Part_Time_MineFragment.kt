/*
 * Part-time profile page: initView fills the nickname from TokenManager, and initListener wires
 * three buttons. The likes and join buttons open activities by class, while the private-letter
 * button goes by route path, so its target is resolved by the router when tapped.
 */
package com.zaltavia.module_part_time.fragment

import android.view.View
import android.widget.TextView
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_part_time.Part_Time_JoinWeActivity
import com.zaltavia.module_part_time.Part_Time_ZanActivity
import com.zaltavia.module_part_time.R

/** 兼职个人中心：昵称，收到的赞、私信和加入我们入口 */
class Part_Time_MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.part_time_fragment_mine

    override fun isLazyLoad(): Boolean = false

    override fun initView() {
        mView.findViewById<TextView>(R.id.tv_nickname).text = TokenManager.getNickname()
    }

    override fun initListener() {
        mView.findViewById<View>(R.id.btn_zan).setOnClickListener {
            RouteNavigator.navigate(context, Part_Time_ZanActivity::class.java)
        }
        mView.findViewById<View>(R.id.btn_letter).setOnClickListener {
            // Navigates by path string only; if the private-letter page's registered route
            // changes, this string must change with it.
            RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_PrivateLetterActivity")
        }
        mView.findViewById<View>(R.id.btn_join).setOnClickListener {
            RouteNavigator.navigate(context, Part_Time_JoinWeActivity::class.java)
        }
    }

    companion object {
        fun newInstance(): Part_Time_MineFragment = Part_Time_MineFragment()
    }
}
