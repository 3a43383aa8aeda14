/*
 * Shows SkinRank2Fragment inside activity_rank. initView opens a transaction and wires the two
 * back buttons. initData then adds the fragment into frame_content and commits it. If initView has
 * not run first, transaction stays null and nothing is added.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinRank2Fragment

@Route(path = "/moduleMine/SkinRank2Activity", name = "皮肤排行榜2")
class SkinRank2Activity : BaseActivity() {

    /**
     * A single-use transaction created in initView.
     */
    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        // This screen uses activity_rank, not activity_rank1. The layout must still contain
        // iv_back1, iv_back2 and frame_content, because initView and initData look them up.
        return R.layout.activity_rank
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
        // iv_back1 is shown and iv_back2 is hidden. Both finish the activity.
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
            add(R.id.frame_content, SkinRank2Fragment.newInstance(), SkinRank2Fragment::class.java.canonicalName).commit()
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

}
