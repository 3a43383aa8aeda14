/*
 * Hosts `ZbLobbyFragment` inside `frame_content`. `initView` begins a fragment transaction and
 * `initData` commits it, so `initView` must run first. The fragment is added under its canonical
 * class name as a tag.
 */
package com.zaltavia.module_lorrorix

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.fragment.ZbLobbyFragment
import com.zaltavia.utils.StatusBarUtils
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleCoreLorrorix/LobbyActivity", name = "众包大厅主页面")

class ZbLobbyActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        transaction = supportFragmentManager.beginTransaction()
    }
    override fun onBindLayout(): Int = R.layout.lorrorix_activity_main
    override fun initData() {
        // When the activity is recreated, the fragment manager may already hold the restored
        // fragment under this tag, and adding it again would stack a second copy.
        if (supportFragmentManager.findFragmentByTag(ZbLobbyFragment::class.java.canonicalName) == null) {
        transaction?.add(
                R.id.frame_content, ZbLobbyFragment.newInstance(),
                ZbLobbyFragment::class.java.canonicalName
            )?.commit()
        }

    }

}
