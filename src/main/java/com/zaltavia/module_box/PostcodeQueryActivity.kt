/*
 * Looks up postal data either by postcode or by address and shows both kinds of answer in one text
 * view. The query button picks which HomeViewModel call to make from which input is filled. Two
 * observers each rewrite tv_result, so the latest answer replaces whatever was shown.
 */
package com.zaltavia.module_box

import android.text.TextUtils

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_postcode_query.*

class PostcodeQueryActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {


    override fun getVariableId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_postcode_query
    }

    // If both inputs are filled, a toast is shown and nothing is queried. If only et_title is
    // filled, the lookup is by postcode. In every other case, including both inputs empty,
    // queryAddress is called, which then receives an empty string.
    override fun initListener() {
        btn_query.setOnClickListener {
            // Only one of the two inputs may be used per query
            if (!TextUtils.isEmpty(et_title.text.toString()) && !TextUtils.isEmpty(et_title_query_address.text.toString())) {
                ToastUtil.showToast("不能同时查询")
                return@setOnClickListener
            } else if (!TextUtils.isEmpty(et_title.text.toString())) {
                viewModel.queryPostcode(et_title.text.toString())
            } else {
                viewModel.queryAddress(et_title_query_address.text.toString())
            }
        }
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initObservers() {
        viewModel.getPostcodeResult().observe(this, Observer {
            // Clearing first makes each result set replace the old text. Each entry becomes one
            // line, so province A, city B, town C and zipcode 123 shows as A--B--C--123, and an
            // empty list leaves the view blank.
            tv_result.text = ""
            for (bean in it) {
                tv_result.append(
                    "${bean.province}--${bean.city}--${bean.town}--${bean.zipcode}" + "\n")
            }
        })

        viewModel.getAddressResult().observe(this, Observer {
            tv_result.text = ""
            for (bean in it) {
                tv_result.append("${bean.province}--${bean.city}--${bean.town}--${bean.zipcode}"+ "\n")
            }
        })
    }
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }
}
