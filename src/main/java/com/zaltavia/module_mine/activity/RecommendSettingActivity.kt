/*
 * Keeps the "is_recommend1" preference and two toggle images in step. Tapping the on image goes
 * through a confirmation dialog before the value is saved. Tapping the off image saves the value
 * at once. Both paths then call show with the value just written.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.core.view.dialog.ContentDialog
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils

/**
 * Personalised recommendation setting (/moduleMine/MineRecommendSettingActivity): the same
 * "is_recommend1" switch the mine page shows; turning it off asks for confirmation first.
 */
@Route(path = "/moduleMine/MineRecommendSettingActivity")
class RecommendSettingActivity : BaseActivity() {

    override fun getToolbarTitle(): String = "个性化推荐"

    override fun getLayoutId(): Int = R.layout.activity_recommend_setting

    override fun initView() {
        // With nothing saved yet, the setting counts as on.
        show(SPUtils.getInstance().get("is_recommend1", true))
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_toggle_checked).setOnClickListener {
            // Only confirm writes false. Dismissing the dialog leaves the setting on and the
            // images unchanged.
            ContentDialog.show(this, "个性化内容推荐", "关闭后将无法为你推荐更多感兴趣的内容", object : ContentDialog.Callback {
                override fun confirm() {
                    SPUtils.getInstance().put("is_recommend1", false)
                    show(false)
                }
            })
        }
        // Turning the setting back on needs no confirmation.
        findViewById<View>(R.id.iv_toggle_unchecked).setOnClickListener {
            SPUtils.getInstance().put("is_recommend1", true)
            show(true)
        }
    }

    /**
     * Exactly one of the two images is visible at a time, and it matches the value passed in.
     */
    private fun show(on: Boolean) {
        findViewById<View>(R.id.iv_toggle_checked).visibility = if (on) View.VISIBLE else View.GONE
        findViewById<View>(R.id.iv_toggle_unchecked).visibility = if (on) View.GONE else View.VISIBLE
    }
}
