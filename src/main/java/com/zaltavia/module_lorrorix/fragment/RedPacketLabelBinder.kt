package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.TextView
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import i.e.a.a.d.b
import i.e.a.a.f.d_2

object RedPacketLabelBinder: d_2 {
    override fun a(view: View, holder: b) {
        val tv_hb = view.findViewById<TextView>(R.id.tv_hb)
        // The label joins a fixed prefix with four looked-up pieces, and is rebuilt on every call
        // to a.
        tv_hb.text  = "领取"+ ReplaceLetterUtils.replaceText("xj_x")+ReplaceLetterUtils.replaceText("xj_j")+ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")

    }
}
