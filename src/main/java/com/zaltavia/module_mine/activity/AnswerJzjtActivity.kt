/*
 * Shows AnswerJzjtFragment inside frame_content of the mine layout. initView opens a fragment
 * transaction, and initData fills and commits it, so initView must run first.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.AnswerJzjtFragment
import com.zaltavia.utils.StatusBarUtils

/**
 * @Description: 答题即赚即提
 */
@Route(path = "/moduleMine/AnswerJzjtActivity", name = "答题即赚即提")
class AnswerJzjtActivity constructor() : BaseActivity() {
    var transaction: FragmentTransaction? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initView() {

        StatusBarUtils.transparencyBar(this)
        // A FragmentTransaction can be committed only once, so this one serves only the single add
        // in initData.
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // After recreation the fragment manager restores the tagged fragment, so the check skips
        // adding a second copy under the same canonical-name tag.
        if (supportFragmentManager.findFragmentByTag(AnswerJzjtFragment::class.java.canonicalName) != null) return
        transaction?.add(
            R.id.frame_content,
            AnswerJzjtFragment.newInstance(),
            AnswerJzjtFragment::class.java.canonicalName
        )?.commit()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }
}
