/*
 * Shows a launcher screen of buttons, each opening one e-commerce page. initView makes the
 * activity the click listener of all fifteen buttons, and onClick2 maps the tapped button to a web
 * page or a router path. It loads no data: initData is empty, and swiping is switched off through
 * isSwipeEnabled.
 */
package com.zaltavia.module_e_commerce.ui

import android.annotation.SuppressLint
import android.view.View

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R

import com.zaltavia.frame.common.router.RouteNavigator

import kotlinx.android.synthetic.main.e_commerce_activity_main_all.*

class E_CommerceMainAllActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.e_commerce_activity_main_all

    override fun initView() {
        // A button added to the layout must also be added here, or it gets no listener and taps on
        // it do nothing; there is no btn2_2 in this list.
        listOf(btnTest, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn2_1, btn2_3, btn2_4, btn2_5, btn2_6, btn2_7, btn2_8)
            .forEach { it.setOnClickListener(this) }
    }

    override fun isSwipeEnabled() = false


    override fun initData() {
    }

    // Silences lint's unused-result check for this method.
    @SuppressLint("CheckResult")
    override fun onClick2(v: View) {
        // The tapped view is matched against each synthetic button property; a view that matches
        // none falls through with no action.
        when (v) {
            btnTest -> {
                // Only this branch opens a web page with a title and a URL instead of a routed
                // activity.
                RouteNavigator.openWeb(this, "测试", "http://test.example/publish?a=1")
            }
            btn1 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceMainActivity")
            }
            btn2 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceDetailsActivity")
            }
            btn3 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceSearchActivity")
            }
            btn4 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceClassfyActivity")
            }
            btn5 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity")
            }
            btn6 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceMyOrderActivity")
            }
            btn7 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity")
            }
            btn2_1 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_Commerce_1_MainActivity")
            }
            btn2_3 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_Commerce_1_SearchActivity")
            }
            btn2_4 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_Commerce_1_InfantActivity")
            }
            btn2_5 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity")

            }
            // btn2_6 and btn2_7 open the same routes as btn6 and btn7.
            btn2_6 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceMyOrderActivity")
            }
            btn2_7 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity")
            }
            btn2_8 -> {
                RouteNavigator.navigate("/moduleCoreE_Commerce/E_Commerce_1_MineActivity")
            }
        }
    }


}
