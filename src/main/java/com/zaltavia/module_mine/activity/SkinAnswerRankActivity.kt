/*
 * Shows SkinAnswerRankFragment inside frame_content of the rank layout and uses the same steps as
 * the PK screen. initView opens a fragment transaction, shows iv_back1, hides iv_back2 and makes
 * both finish the activity. initData then adds the fragment under its canonical class name as tag,
 * unless a fragment with that tag already exists.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinAnswerRankFragment
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_rank.*

@Route(path = "/moduleMine/AnswerSkinRankActivity", name = "答题皮肤排行榜")
class SkinAnswerRankActivity: BaseActivity() {

    // Opened in initView and committed in initData. Until initView assigns it, the safe calls
    // leave the add undone.
    var transaction: FragmentTransaction? = null

    override fun initData() {
        // Skips the add when a fragment with this tag is already attached, as after recreation, so
        // the list is not stacked twice.
        if (supportFragmentManager.findFragmentByTag(SkinAnswerRankFragment::class.java.canonicalName) != null) return
        transaction?.add(R.id.frame_content, SkinAnswerRankFragment.newInstance(), SkinAnswerRankFragment::class.java.canonicalName)?.commit()
    }

    override fun useDefaultTitleBar(): Boolean {
        return false
    }

    override fun initView() {
    transaction =  supportFragmentManager.beginTransaction()
        // iv_back2 stays GONE, but its listener also finishes the activity, so showing it later
        // needs no further wiring.
        iv_back1.visibility = View.VISIBLE
        iv_back2.visibility = View.GONE

        iv_back1.setOnClickListener {
            finish()
        }
        iv_back2.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rank
    }
}
