/*
 * Chooses the login path from the user base-info response. Users whose auth is not 1 get a
 * real-name prompt. Users who have not yet seen the publish notice get that dialog first. All
 * others go through WeChat authorization when union_id is empty, or log in directly through the
 * fragment's view model.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.core.device.util.DeviceInfoUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog

class UserInfoObserver(val listener: UserInfoFetchClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
	override fun onNext(dto: RespDTO<UserBaseInfoRsp>) {
		val data = dto.data.busData
		val id = data.id
		val name = data.nickname
		val openid = data.openid
		val avatar = data.headimgurl
		val auth: Int = data.auth
		// 认证状态 == 1 时继续登录流程
		// 否则需要提示用户进行实名认证操作
		if (auth == 1) {
			// The notice flag defaults to false, so a user with no stored value is shown
			// PublishNoticeDialog.
			if (SPUtils.getInstance().get("is_look_publish_note", false) as Boolean) {
				// 没有 union_id 时先走微信授权
				if (data.union_id.isEmpty()) {
					ShareHelper.share(listener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this, id, name))
				} else {
					// loginZb receives the id narrowed to Int, the app id, the avatar, and device
					// identifiers. It also gets a signature from MD5Coder.loginSign over the id,
					// app id and secret.
					listener.fragment.getViewModel().loginZb(id.toInt(),
						name,
						ZbConfigManager.INSTANCE.appId(),
						avatar,
						DeviceInfoUtils.getAndroidId(listener.fragment.context),
						DeviceIdUtils.getOaid(),
						UTDevice.getUtdid(listener.fragment.context),
						MD5Coder.loginSign(id.toInt(), ZbConfigManager.INSTANCE.appId(), ZbConfigManager.INSTANCE.secret()),
						openid)
				}
			} else {
				PublishNoticeDialog.show(listener.fragment.requireContext(), PublishNoticeCompleteListener(this, data, id, name, avatar, openid))
			}
		} else {
			RealNameTipsDialog.show(listener.fragment.requireContext(), RealNameTipsJumpListener())
		}
	}

    /**
     * Runs after the publish notice dialog completes and repeats the union_id branch from onNext,
     * using the values captured there. Here the WeChat path uses WechatRetryAuthListener instead
     * of WechatAuthListener.
     */
    class PublishNoticeCompleteListener(val observer: UserInfoObserver, val data: UserBaseInfoRsp.BusData,
                                        val id: Long, val name: String,
                                        val avatar: String, val openid: String) : PublishNoticeDialog.CompleteListener {
    	override fun complete() {
    		val fragment = observer.listener.fragment
    		if (data.union_id.isEmpty()) {
    			ShareHelper.share(fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatRetryAuthListener(this))
    		} else {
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
}
