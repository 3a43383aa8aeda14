/*
 * Shows a publish screen with a custom toolbar whose two text buttons drive the flow. The finish
 * button closes the activity through finishActivity, and the next button opens the success dialog.
 * No content is loaded or sent here, and initData and initView are empty.
 */
package com.zaltavia.module_part_time

import android.view.View
import android.widget.TextView

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_part_time.widget.Part_Time_Public_SuccessDialog

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Modulecore_Part_Time/Part_Time_Publish_BlogActivity", name = "淘兼职 发表blog")
class Part_Time_Publish_BlogActivity : BaseActivity() {

    override fun onBindLayout(): Int {
        return R.layout.activity_part_time_publish_blog
    }

    override fun onBindToolbarLayout(): Int {
        return R.layout.part_time_toolbar_publish_blog
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    /**
     * Both buttons are looked up by id in the whole view tree, so a toolbar layout without
     * toolbar_btn_finsh or toolbar_btn_next would make setOnClickListener fail on a null view.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.toolbar_btn_finsh).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finishActivity()
            }
        })

        findViewById<TextView>(R.id.toolbar_btn_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Part_Time_Public_SuccessDialog.show(this@Part_Time_Publish_BlogActivity)
            }
        })
    }

    override fun initData() {

    }

    override fun initView() {

    }
}
