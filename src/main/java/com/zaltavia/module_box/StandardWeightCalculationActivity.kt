/*
 * Collects gender, height and weight, asks HomeViewModel for a standard-weight calculation and
 * shows the ideal weight, BMI and level it returns. The two gender buttons act as a pair of
 * toggles that store a label in gender. The query button validates the input before calling
 * calculateStandardWeight, and the observer fills the result views.
 */
package com.zaltavia.module_box

import android.text.TextUtils
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_standard_weight_calculation.*

class StandardWeightCalculationActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    override fun getVariableId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_standard_weight_calculation
    }

    // Empty means no gender has been chosen yet, and the query button will not proceed until a
    // gender button sets it.
    var gender = ""

    override fun initListener() {
        // Each gender button highlights itself and resets the other to the white background, so at
        // most one appears selected.
        btnMan.setOnClickListener {
            btnMan.setBackgroundResource(R.drawable.box_bg_15dp_select)
            btnWoMan.setBackgroundResource(R.drawable.bg_15dp_white)
            gender = "男"
        }

        btnWoMan.setOnClickListener {
            btnWoMan.setBackgroundResource(R.drawable.box_bg_15dp_select)
            btnMan.setBackgroundResource(R.drawable.bg_15dp_white)
            gender = "女"
        }

        btn_query.setOnClickListener {
            // Checks run in the order gender, height, weight, and the first missing value shows
            // its toast and returns. The height and weight texts are passed on as raw strings, not
            // parsed here.
            if (TextUtils.isEmpty(gender)) {
                ToastUtil.showToast("请选择性别！")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(btnStature.text.toString())) {
                ToastUtil.showToast("请输入身高！")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(btnWeight.text.toString())) {
                ToastUtil.showToast("请输入体重！")
                return@setOnClickListener
            }
            viewModel.calculateStandardWeight(gender, btnStature.text.toString(), btnWeight.text.toString())
        }
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initObservers() {
        viewModel.getStandardWeightResult().observe(this, Observer {
            // The ideal weight gets a kilogram suffix, and box_result is made visible here once a
            // result arrives.
            tv_idealweight.text = "${it.idealweight}公斤"
            tv_bmi.text = it.bmi
            tv_status.text = it.level
            box_result.visibility = View.VISIBLE
        })
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }
}
