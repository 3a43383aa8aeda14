/*
 * Hosts the ID-photo order list by adding an IdPhotoOrderFragment into frame_content.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.IdPhotoOrderFragment
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleMine/IdPhotoOrderActivity", name = "证件照我的订单主页面")
class IdPhotoOrderActivity : BaseActivity() {

    /**
     * Begun in initView and committed in initData; if it is still null there, the safe calls skip
     * adding the fragment.
     */
    var fragmentTransaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initData() {
        // Skips the add when a fragment with this tag is already attached, as after recreation, so
        // the list is not stacked twice.
        if (supportFragmentManager.findFragmentByTag(IdPhotoOrderFragment::class.java.canonicalName) != null) return
        fragmentTransaction?.add(R.id.frame_content, IdPhotoOrderFragment.newInstance(), IdPhotoOrderFragment::class.java.canonicalName)?.commit();
    }


    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }


    override fun isTranslucent(): Boolean = false


}
