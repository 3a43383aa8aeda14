/*
 * Shows a full-screen page that hosts one GameTaskFragment in the frame_content container, with
 * its own back button instead of the toolbar. initView opens the fragment transaction and makes
 * the back button close the page. initData then adds the fragment through that transaction.
 */
package com.zaltavia.module_task.activity

import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.R
import com.zaltavia.module_task.fragment.GameTaskFragment
import kotlinx.android.synthetic.main.activity_task.*

@Route(path = "/moduleGameTask/GameApiActivity", name = "第三方游戏页面")
class GameApiActivity : BaseActivity() {

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    var fragmentTransaction: FragmentTransaction? = null

    override fun initView() {
        fragmentTransaction = supportFragmentManager.beginTransaction()
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        // If the fragment manager already holds a fragment under this tag, for example after it
        // restores state, adding another would stack a duplicate, so the method returns early.
        if (supportFragmentManager.findFragmentByTag(GameTaskFragment::class.java.canonicalName) != null) return
        fragmentTransaction?.add(
            R.id.frame_content,
            GameTaskFragment.FACTORY.create(),
            GameTaskFragment::class.java.canonicalName
        )?.commit()
    }

}
