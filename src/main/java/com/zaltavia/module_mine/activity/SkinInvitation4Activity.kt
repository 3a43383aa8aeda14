/*
 * Shows SkinInvitation4Fragment inside activity_invitation. initView opens a transaction and wires
 * the two back buttons. initData then adds the fragment into frame_content and commits it. If
 * initView has not run first, transaction is null and nothing is added.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinInvitation4Fragment

@Route(path = "/moduleMine/SkinInvitation4Activity", name = "皮肤邀请4")
class SkinInvitation4Activity : BaseActivity() {

    /**
     * A single-use transaction: once commit has been called it cannot be committed again.
     */
    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
        // Only iv_back1 is shown. Both buttons get the same finish listener, so whichever one is
        // visible closes the screen.
        findViewById<ImageView>(R.id.iv_back1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back1).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_back2).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        transaction?.run {
            // The fragment is tagged with its canonical class name so it can be looked up later.
            add(R.id.frame_content, SkinInvitation4Fragment.newInstance(), SkinInvitation4Fragment::class.java.canonicalName).commit()
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

}
