/*
 * Shows the purchase notice from its layout under the title 购买须知; it loads no data.
 */
package com.zaltavia.module_man_clothes.activity

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_man_clothes.R

/** 购买须知 */
class ClothesNoticeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_clothes_notice

    override fun getTitleText(): String = "购买须知"
}
