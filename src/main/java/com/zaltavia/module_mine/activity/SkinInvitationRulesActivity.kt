/*
 * Fills the two rule lines of activity_rule with text built at runtime. It loads no data. Unlike
 * the other screens here, it returns true from isStatusBarEnabled.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils

@Route(path = "/moduleMine/SkinInvitationRuleActivity", name = "规则邀请")
class SkinInvitationRulesActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_rule
    }

    /**
     * Suppresses the lint warning about passing concatenated strings to setText.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each two-part word is the result for its first key followed by the result for its
        // second, for example replaceText("tx_t") and then replaceText("tx_x"), so swapping keys
        // changes the text.
        findViewById<TextView>(R.id.tv_tx1).text = "②好友首次进行${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，您获得2元${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
        // The same key pairs repeat through this sentence, so changing what a key returns changes
        // every place it appears.
        findViewById<TextView>(R.id.tv_tx2).text = "5.${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}仅限用户${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，所有${ReplaceLetterUtils.replaceText("sy_s")}${ReplaceLetterUtils.replaceText("sy_y")}均发放到个人${ReplaceLetterUtils.replaceText("zh_z")}${ReplaceLetterUtils.replaceText("zh_h")}，可直接${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}；"


    }

    /**
     * There is nothing to load, because all text is set in initView.
     */
    override fun initData() {

    }
    override fun isStatusBarEnabled(): Boolean {
        return true
    }

}
