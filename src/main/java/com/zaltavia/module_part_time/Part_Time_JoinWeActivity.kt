/*
 * Contact form. On submit it checks that the name and contact fields are not blank and shows a
 * toast for the first one missing. Otherwise it shows a toast and closes; the entered values go
 * nowhere.
 */
package com.zaltavia.module_part_time

import android.text.TextUtils
import android.widget.RadioGroup
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyButton
import com.zaltavia.view.SettingBarView

class Part_Time_JoinWeActivity :BaseActivity(){
    override fun getLayoutId(): Int = R.layout.activity_part_time_join_we
    override fun initData() {

        findViewById<MyButton>(R.id.btn_submit)!!.setOnClickListener {
            val strName = findViewById<SettingBarView>(R.id.et_name).content
            // Trimming makes an all-space entry like "   " count as empty.
            if (TextUtils.isEmpty(strName.trim())) {
                ToastUtil.showToast("请输入您的称呼!")
                return@setOnClickListener
            }
            val strContact = findViewById<SettingBarView>(R.id.et_contact).content
            if (TextUtils.isEmpty(strContact.trim())) {
                ToastUtil.showToast("请输入您的联系方式!")
                return@setOnClickListener
            }
            ToastUtil.showToast("我们将尽快联系你")
            finish()
        }
    }

    override fun initView() {

    }

    override fun initListener() {

        // The listener ignores every selection change, so the chosen option is never read.
        findViewById<RadioGroup>(R.id.radioGroup)!!.setOnCheckedChangeListener { _, _ -> }
    }
}
