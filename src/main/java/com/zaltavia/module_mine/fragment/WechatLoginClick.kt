package com.zaltavia.module_mine.fragment

import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA
import lib.core.share.ShareHelper

/**
 * Used when union_id is empty. WeChat auth must run before the publish login.
 */
class WechatLoginClick(val observer: UserInfoObserver, val id: Long, val nickname: String?) : View.OnClickListener {
    override fun onClick(view: View) {
        ShareHelper.authorize(observer.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
    }

}
