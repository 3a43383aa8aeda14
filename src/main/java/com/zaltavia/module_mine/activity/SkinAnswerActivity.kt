/*
 * Hosts SkinAnswerFragment, built with the "obj" extra, inside frame_content. initView opens the
 * transaction and initData adds the fragment to it, so initView must run first.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinAnswerFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleMine/SkinAnswerActivity", name = "皮肤答题赚")
class SkinAnswerActivity : BaseActivity() {

    /**
     * Stays null until initView runs, and the safe calls in initData then skip the add.
     */
    var transaction: FragmentTransaction? = null
    var type = 0

    override fun initData() {
        type = intent.getIntExtra("obj",0)
        // A fragment already found under this tag was restored by the FragmentManager, so adding
        // another would stack a duplicate.
        if (supportFragmentManager.findFragmentByTag(SkinAnswerFragment::class.java.canonicalName) != null) return
        transaction?.add(R.id.frame_content, SkinAnswerFragment.newInstance(type), SkinAnswerFragment::class.java.canonicalName)?.commit()
    }

    override fun useDefaultTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        transaction =  supportFragmentManager.beginTransaction()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }
}
