/*
 * Menu screen with four buttons. onClick2 finds which button was clicked and opens its route
 * through RouteNavigator.
 */
package com.zaltavia.module_part_time

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.mvvm.BaseActivity

class Part_Time_MainAllActivity : BaseActivity() {
    override fun initData() {


    }

    override fun initView() {

    }

    @SuppressLint("CheckResult")
    override fun onClick2(view: View) {

        // 按点击的按钮跳转到对应页面
        when (view) {
            // Each branch compares the clicked view with a button looked up by id, in order. A
            // view matching none of them does nothing.
            findViewById<AppCompatButton>(R.id.btn1) -> {
                RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_HomeMainActivity")
            }

            findViewById<AppCompatButton>(R.id.btn2) -> {
                RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_AvocationActivity")
            }

            findViewById<AppCompatButton>(R.id.btn3) -> {
                RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_PrivateLetterActivity")
            }

            findViewById<AppCompatButton>(R.id.btn4) -> {
                RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_MineActivity")
            }


        }
    }

    override fun getLayoutId(): Int = R.layout.part_time_activity_main_all

    override fun enableToolbar(): Boolean = false
}
