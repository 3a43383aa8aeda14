package com.zaltavia.module_mine.fragment

import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA
import app.common.utils.ShareHelper

internal class WechatLoginClickListener(val observer: UserInfoObserver, val userId: Long, val token: String) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ShareHelper.authorize(observer.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
    }
}
