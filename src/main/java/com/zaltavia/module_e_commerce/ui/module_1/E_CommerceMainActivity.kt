package com.zaltavia.module_e_commerce.ui.module_1

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_HomeFragment

@Route(path = "/moduleCoreE_Commerce/E_CommerceMainActivity",name = "电商首页")
class E_CommerceMainActivity : BaseActivity() {
    private var homeFragment: E_C_HomeFragment? = null
    private val fragmentTag = "E_C_HomeFragment"
    var transaction: FragmentTransaction? = null
    override fun getLayoutId() = R.layout.e_commerce_activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // On restore, reuse the fragment saved under fragmentTag instead of creating a second one;
        // getFragment gives null if none was saved.
        if (savedInstanceState == null) {
            homeFragment = E_C_HomeFragment.newInstance()
        }
        // A new homeFragment is assigned before super.onCreate so initData can add it; a restored one
        // is looked up after super.onCreate, once the fragment manager has restored it.
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            homeFragment = supportFragmentManager.getFragment(savedInstanceState, fragmentTag) as E_C_HomeFragment?
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initData() {
        // Does nothing if initView has not yet created the transaction, or if the fragment was restored.
        homeFragment?.let { transaction?.add(R.id.frame_content, it, E_C_HomeFragment::class.java.canonicalName)?.commit() }
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        homeFragment?.let { supportFragmentManager.putFragment(outState, fragmentTag, it) }
    }
}
