/*
 * A fixed contact-service screen with no view or data setup. hasTitleBar returns false, and the
 * layout's own back button finishes the activity.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.view.MyImageView

class ZB_ContactServiceActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_contact_service
    }

    override fun initView() {
    }

    override fun initData() {
    }


    override fun initListener() {
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener{
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

}
