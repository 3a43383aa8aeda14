/*
 * Test screen that inflates float_publish1 into a FloatingWindow, shows it during setup and
 * dismisses it once the activity is finishing.
 */
package com.zaltavia.module_mine.activity

import android.view.Gravity
import com.yj.zbsdk.core.base.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.module_common.widget.FloatingWindow
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleMine/AdTestFloatActivity", name = "测试主页面")
class AdTestFloatActivity : BaseActivity() {

    private var floatWindow: FloatingWindow? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_float_test
    }

    /**
     * The second argument scales with the screen; for a 2400px-tall screen it is 2400 * 3 / 4 =
     * 1800.
     */
    override fun initData() {
        floatWindow = FloatingWindow.create(
            0,
            ScreenUtils.getScreenHeight() * 3 / 4,
            Gravity.TOP
        )
        val inflate = layoutInflater.inflate(R.layout.float_publish1, null, false)
        floatWindow?.attach(this, inflate)
        floatWindow?.show()
    }
    override fun onPause() {
        super.onPause()
        // A pause that does not end the activity keeps the window showing.
        if (isFinishing) {
            floatWindow?.dismiss()
        }
    }
}
