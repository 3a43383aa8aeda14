/*
 * Offers open and copy actions for a task link passed in the arguments, with a scheme added when
 * the link lacks one. Each click re-reads the shared ZB_TaskStepAdapter.userState: "5" shows a
 * sign-up toast, "1" opens or copies the link, and any other value does nothing.
 */
package com.yj.zbsdk.module.zb.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import app.util.ClipboardUtils
import app.util.ToastUtils
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.core.base.BaseFragment

class Zb_StepUrlLinkFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.zb_fragment_step_url_link

    val url: String by lazy {
        //处理任务超链接不带http的问题
        arguments!!.getString("param1")!!.run {
            if (this.contains("http")) this else "http://$this"
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String): Zb_StepUrlLinkFragment {
            val fragment = Zb_StepUrlLinkFragment()
            val args = Bundle()
            args.putString("param1", url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun isLazyLoad() = true

    override fun initData() {
        requireView().findViewById<TextView>(R.id.btnOpenLink).setOnClickListener {
            // The two checks are separate ifs on one value, so at most one of them runs per click.
            if (ZB_TaskStepAdapter.userState == "5") {
                ToastUtils.show("请先报名！")
            }
            if (ZB_TaskStepAdapter.userState == "1") {
                val uri: Uri = Uri.parse(this.url)
                // The ACTION_VIEW intent is resolved by whatever app handles the URI's scheme.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
        requireView().findViewById<TextView>(R.id.btnCopyLink).setOnClickListener {
            if (ZB_TaskStepAdapter.userState == "5") {
                ToastUtils.show("请先报名！")
            }
            if (ZB_TaskStepAdapter.userState == "1") {
                ClipboardUtils.copy(this.url)
                ToastUtils.show("链接已经复制到粘贴板了")
            }
        }
    }

}
