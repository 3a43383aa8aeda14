/*
 * Displays a piece of step text passed in as an argument and lets the user copy it to the
 * clipboard, depending on the shared userState held by ZB_TaskStepAdapter. newInstance stores the
 * text under "param1", and content reads it back lazily, throwing if the arguments or the string
 * are missing.
 */
package com.yj.zbsdk.module.zb.fragment

import android.os.Bundle
import android.widget.TextView
import app.util.ClipboardUtils
import app.util.ToastUtils
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.core.base.BaseFragment

class Zb_StepCopyDataFragment : BaseFragment() {

    val content: String by lazy {
        arguments!!.getString("param1")!!
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String): Zb_StepCopyDataFragment {
            val fragment = Zb_StepCopyDataFragment()
            val args = Bundle().apply {
                putString("param1", param1)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_step_copydata_fragment
    }

    override fun isSupportLazy(): Boolean {
        return true
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.item_desc_content).text = content
        requireView().findViewById<TextView>(R.id.tvCopyText).apply {
            setOnClickListener {
                // userState is read on every tap, so later changes take effect. A value of "5"
                // only shows a prompt, "1" copies the text and confirms, and any other value does
                // nothing.
                if (ZB_TaskStepAdapter.userState == "5") {
                    ToastUtils.showToast("请先报名！")
                }
                if (ZB_TaskStepAdapter.userState == "1") {
                    ClipboardUtils.copyText(content)
                    ToastUtils.showToast("已经复制到粘贴板了")
                }
            }
        }
    }
}
