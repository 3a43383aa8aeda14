package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.TextView
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener

object RedPacketLabelBinder: OnLayoutInflatedListener {
    override fun onLayoutInflated(view: View, holder: Controller) {
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)
        // The label joins a fixed prefix with four looked-up pieces, and is rebuilt on every call
        // to onLayoutInflated.
        tv_hb.text  = "领取"+ ReplaceLetterUtils.replaceText("xj_x")+ReplaceLetterUtils.replaceText("xj_j")+ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")

    }
}
