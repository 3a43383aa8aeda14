package com.zaltavia.module_mine.fragment

import android.view.View

import com.appcore.platform.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA

class ZbfbShareClickListener(val fragment: Mine97Fragment, val id: Long, val nickname: String?):
    View.OnClickListener {
    override fun onClick(v: View?) {
        ShareHelper.authorize(fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
    }
}
