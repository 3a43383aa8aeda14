/*
 * Screen bound to the home view model through its factory, with a toolbar and no loading view,
 * that only inflates its layout. Its view, data and observer hooks are empty, so nothing is loaded
 * or shown beyond the layout itself.
 */
package com.zaltavia.module_pet

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel

class Pte_KnowlegeDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun enableLoadingView(): Boolean {
        return false
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws when the view model is created if the factory lookup returns null.
        return HomeModelFactory.getInstance(this.application)!!
    }

    override fun getLayoutId() = R.layout.activity_pte_knowlege_details

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initViewObservable() {
    }
}
