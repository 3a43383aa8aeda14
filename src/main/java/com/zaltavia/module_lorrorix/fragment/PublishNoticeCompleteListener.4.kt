package com.zaltavia.module_lorrorix.fragment

import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.core.device.util.DeviceInfoUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog

/**
 * Runs after the publish notice is acknowledged and mirrors the auth-then-login branch in
 * UserInfoObserver.
 */
class PublishNoticeCompleteListener(val observer: UserInfoObserver, val data: UserBaseInfoRsp.BusData,
                                    val id: Long, val name: String,
                                    val avatar: String, val openid: String) : PublishNoticeDialog.CompleteListener {
	override fun complete() {
		val fragment = observer.listener.fragment
		// An empty union_id leads to WeChat authorization instead of a login.
		if (data.union_id.isEmpty()) {
			ShareHelper.share(fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatRetryAuthListener(this))
		} else {
			// These arguments match the login call in UserInfoObserver, so keep the two in step.
			fragment.getViewModel().loginZb(id.toInt(),
				name,
				ZbConfigManager.INSTANCE.appId(),
				avatar,
				DeviceInfoUtils.getAndroidId(fragment.context),
				DeviceIdUtils.getOaid(),
				UTDevice.getUtdid(fragment.context),
				MD5Coder.loginSign(id.toInt(), ZbConfigManager.INSTANCE.appId(), ZbConfigManager.INSTANCE.secret()),
				openid)
		}
	}
}
