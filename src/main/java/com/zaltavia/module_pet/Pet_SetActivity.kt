/*
 * Settings screen that attaches a fixed click listener to each of six buttons in its layout, using
 * shared listener values rather than ones created per activity.
 */
package com.zaltavia.module_pet

import android.widget.TextView

import com.zaltavia.frame.common.mvvm.BaseActivity

class Pet_SetActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_pet_set

    /**
     * findViewById is used unchecked here, so an id missing from the layout fails with a null
     * pointer exception during setup.
     */
    override fun initData() {
        findViewById<TextView>(R.id.btn_about_us).setOnClickListener(AboutUsClickListener)
        findViewById<TextView>(R.id.btn_ysxieyi).setOnClickListener(PrivacyPolicyClickListener)
        findViewById<TextView>(R.id.btn_yhxy).setOnClickListener(UserAgreementClickListener)
        findViewById<TextView>(R.id.btn_write_off).setOnClickListener(LogoutClickListener)
        findViewById<TextView>(R.id.btn_feedback).setOnClickListener(FeedbackClickListener)
        findViewById<TextView>(R.id.btn_updata).setOnClickListener(UpdataClickListener)

    }
}
