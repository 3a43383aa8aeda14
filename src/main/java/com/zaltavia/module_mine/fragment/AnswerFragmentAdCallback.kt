/*
 * Ad display callback that stores false under the key_answer_tongguan_is_cp preference as soon as
 * an ad shows; failure and close do nothing.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.utils.sp.SPUtils
import app.core.ad.display.AdDisplayHelper

class AnswerFragmentAdCallback : AdDisplayHelper.AdCallback {

    override fun onAdShow() {
        SPUtils.getInstance().put("key_answer_tongguan_is_cp", false)
    }

    override fun onFail() {
    }

    override fun onCloseAd() {
    }
}
