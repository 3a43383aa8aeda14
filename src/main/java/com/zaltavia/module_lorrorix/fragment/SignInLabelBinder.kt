/*
 * When a guide layout is inflated, fills two TextViews with fixed Chinese prefixes followed by
 * pieces looked up through ReplaceLetterUtils.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.TextView
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener

object SignInLabelBinder: OnLayoutInflatedListener {
    override fun onLayoutInflated(view: View, holder: Controller) {
        val tv_hb1 = view.findViewById<TextView>(R.id.tv_hb1)
        tv_hb1.text = "签到"+ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")
        val tv_hb2 = view.findViewById<TextView>(R.id.tv_hb2)
        // Both labels end with the same hb_h and hb_b lookups, so a change to those keys alters
        // both.
        tv_hb2.text  = "领取签到"+ReplaceLetterUtils.replaceText("hb_h")+ReplaceLetterUtils.replaceText("hb_b")
    }
}
