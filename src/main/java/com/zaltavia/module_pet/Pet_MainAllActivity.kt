/*
 * Works as a launcher menu in which six buttons each navigate by route path to one pet screen:
 * home, illustrated handbook, classroom, store, wallpaper or mine. It has no title bar and does no
 * view or data setup of its own.
 */
package com.zaltavia.module_pet

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button

import com.zaltavia.frame.common.mvvm.BaseActivity

import com.zaltavia.frame.common.router.RouteNavigator

class Pet_MainAllActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.pet_activity_main_all
    }

    override fun isTitleBarEnabled(): Boolean {
        return false
    }

    override fun initView() {

    }

    override fun initData() {

    }



    @SuppressLint("CheckResult")
    override fun onClick2(v: View) {
        // The clicked view is compared with each button looked up by id, so a branch matches only
        // when the click comes from that exact button instance; any other view does nothing.
        when (v) {
            findViewById<Button>(R.id.btn1) -> {
                RouteNavigator.navigate("/moduleCore_Pet/Pet_HomeActivity")
            }
            findViewById<Button>(R.id.btn2) -> {
                RouteNavigator.navigate("/moduleCore_Pet/Pet_IllustratedHandbookActivity")
            }
            findViewById<Button>(R.id.btn3) -> {
                RouteNavigator.navigate("/moduleCore_Pet/PetClassroomActivity")
            }
            findViewById<Button>(R.id.btn4) -> {
                RouteNavigator.navigate("/moduleCore_Pet/Pet_StoreActivity")
            }
            findViewById<Button>(R.id.btn5) -> {
                RouteNavigator.navigate("/moduleCore_Pet/Pet_WallpaperActivity")
            }
            findViewById<Button>(R.id.btn6) -> {
                RouteNavigator.navigate("/moduleCore_Pet/Pet_MineActivity")
            }
        }

    }

}
