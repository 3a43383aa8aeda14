/*
 * Hosts SearchTogetherFragment in frame_content under a transparent status bar, and is reachable
 * through its route path.
 */
package com.zaltavia.module_lorrorix

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.fragment.SearchTogetherFragment
import com.zaltavia.utils.StatusBarUtils

/** The search-together task list as a screen of its own, opened after the crowdsourcing login. */
@Route(path = "/moduleCoreLorrorix/SearchTogetherActivity")
class SearchTogetherActivity : BaseActivity() {

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun onBindLayout(): Int = R.layout.lorrorix_activity_main

    override fun initData() {
        // Returns when a fragment with this tag already exists, which after recreation is the
        // restored one, so the list is not added twice. The tag is the fragment class's canonical
        // name.
        if (supportFragmentManager.findFragmentByTag(SearchTogetherFragment::class.java.canonicalName) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_content, SearchTogetherFragment.newInstance(), SearchTogetherFragment::class.java.canonicalName)
            .commit()
    }
}
