/*
 * Shows the audit layout as an MVVM fragment with a HomeViewModel from the application-level
 * HomeModelFactory. It sets no binding variable, registers no observers and only writes a log
 * entry when its data is initialised.
 */
package com.zaltavia.module_lorrorix.fragment

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.LogUtils

class AuditFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun create(param: String): AuditFragment {
            val fragment = AuditFragment()
            val b = Bundle()
            b.putString("param", param)
            fragment.arguments = b
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_audit
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun initData() {
        LogUtils.e("---------->","shjsdfhdsjkfs")
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, and the non-null assertion
        // throws if the factory returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initObserver() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
