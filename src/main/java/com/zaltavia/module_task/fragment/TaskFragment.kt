/*
 * Builds the task screen by filling three labels from fixed Chinese text joined with
 * ReplaceLetterUtils lookups, and by wiring four clickable rows to task entries. Three rows first
 * check runtime permissions, then either open their helper's task or ask for the missing
 * permissions; the fourth row opens AdListManager's list with no check. The view model and its
 * factory are supplied to BaseMvvmFragment, and the data and listener hooks are empty, so all
 * behaviour lives in initView.
 */
package com.zaltavia.module_task.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import ads.task.wall.helper.AdListManager
import ad.duoyou.PhoneTaskHelper
import ad.duoyou.RewardTaskHelper
import ad.duoyou.StorageTaskHelper

class TaskFragment  : BaseMvvmFragment<ViewDataBinding, TaskViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): TaskFragment {
            return TaskFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task
    }

     override fun getVariableId(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // ll_dd keeps the visibility set in the layout unless the host package name equals this
        // exact value, in which case it is made visible; no code here hides it.
        if (requireActivity().packageName=="com.yj.zhuanqianbang"){
            requireView().findViewById<LinearLayout>(R.id.ll_dd).visibility=View.VISIBLE
        }
        // Each label is a fixed prefix plus two replaceText results joined in order, and tv_zq1
        // and tv_zq2 get identical text.
        requireView().findViewById<TextView>(R.id.tv_zq1).text="简单游戏，快捷"+ ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        requireView().findViewById<TextView>(R.id.tv_zq2).text="简单游戏，快捷"+ ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
        requireView().findViewById<TextView>(R.id.tv_zq3).text="高价游戏"+ ReplaceLetterUtils.replaceText("rw_r")+ ReplaceLetterUtils.replaceText("rw_w")+"，边玩游戏边"+ ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")


        // Comparing with 0 tests for PackageManager.PERMISSION_GRANTED. If the permission is
        // missing, only the request is made and the task is not opened afterwards here, so the
        // user must tap again after granting it.
        requireView().findViewById<LinearLayout>(R.id.ll_dd).setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_PHONE_STATE
                ) === 0
            ) { //已授权
                PhoneTaskHelper.openPhoneTask()
            } else { //未授权，申请权限
                // Request code 100 is shared by all three rows, so a result handler cannot tell
                // from the code alone which row asked.
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    100
                )
            }

        }
        requireView().findViewById<LinearLayout>(R.id.ll_xw).setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_PHONE_STATE
                ) === 0
            ) { //已授权
                RewardTaskHelper.openRewardTask()
            } else { //未授权，申请权限
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    100
                )
            }

        }

        // Both phone state and storage write must be granted; if either is missing, both are
        // requested together.
        requireView().findViewById<LinearLayout>(R.id.ll_jxw).setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_PHONE_STATE
                ) === 0 &&ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) === 0
            ) { //已授权
                StorageTaskHelper.openStorageTask()
            } else { //未授权，申请权限
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    100
                )
            }

        }
        // Opens the ad list directly, with no permission check.
        requireView().findViewById<LinearLayout>(R.id.ll_dy).setOnClickListener {
            AdListManager.showAdList()
        }

    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun getViewModelClass(): Class<TaskViewModel> {
        return TaskViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if getInstance returns null.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
