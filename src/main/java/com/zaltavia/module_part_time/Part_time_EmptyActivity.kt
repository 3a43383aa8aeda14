/*
 * Placeholder screen over activity_part_time_empty. Its only logic is supplying the required "obj"
 * string extra.
 */
package com.zaltavia.module_part_time

import com.zaltavia.frame.common.mvvm.BaseActivity

class Part_time_EmptyActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_part_time_empty
    }

    override fun initView() {

    }

    override fun initData() {
    }

    override fun getExtraObj(): String {
        // This throws NullPointerException when the intent lacks "obj".
        return intent.getStringExtra("obj") ?: throw NullPointerException()
    }
}
