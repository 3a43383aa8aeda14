/*
 * Shows the sign page by adding OperationSignPackageFragment to frame_content, tagged with its
 * canonical class name. A transaction is begun in initView and committed in initData. The status
 * bar is made transparent, and isLightStatusBar returns false.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.fragment.OperationSignPackageFragment
import com.zaltavia.module_mine.R
import com.zaltavia.utils.StatusBarUtils

/** The skin mine page's sign-in: hosts the sign page fragment. */
@Route(path = "/moduleMine/SkinSign3Activity", name = "皮肤签到3")
class SkinSign3Activity : BaseActivity() {
    /**
     * Begun in initView and used once in initData. It stays null if initData runs first, and then
     * the safe calls add nothing.
     */
    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // If a fragment with that tag is already in the manager, as after a recreation, nothing is
        // added. The transaction begun in initView is then never committed.
        if (supportFragmentManager.findFragmentByTag(OperationSignPackageFragment::class.java.canonicalName) != null) return
        transaction?.add(
            R.id.frame_content,
            OperationSignPackageFragment.newInstance(),
            OperationSignPackageFragment::class.java.canonicalName
        )?.commit()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }
}
