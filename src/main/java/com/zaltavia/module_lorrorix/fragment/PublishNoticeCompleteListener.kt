/*
 * Continues the user-info flow after the publish notice dialog completes. If the user has no
 * union_id, it runs WEIXIN authorization, and the nested listener binds the returned profile
 * through CommonService.bindWxCode. Otherwise it logs in directly through the home view model with
 * device identifiers and a login signature. The fragment is reached through UserInfoCallback and
 * its click listener. The nested listener hands itself to BindWechatAltObserver, so that chain
 * stays reachable there.
 */
package com.zaltavia.module_lorrorix.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import okhttp3.MediaType
import okhttp3.RequestBody

class PublishNoticeCompleteListener(private val userInfoCallback: UserInfoCallback, private val busData: UserBaseInfoRsp.BusData, private val id: Long, private val name: String?, private val headimgurl: String?, private val openid: String?) : PublishNoticeDialog.CompleteListener {
    override fun complete() {
        if (busData.union_id.isEmpty()) {
            ShareHelper.authorize(userInfoCallback.clickListener.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
        } else {
            // The Long id is narrowed with toInt, which keeps only the low 32 bits for ids outside
            // the Int range, both for the login call and for the signature.
            OperationHomeSkin11_1Fragment.getHomeViewModel(userInfoCallback.clickListener.fragment).loadLoginZb(id.toInt(), name, ZbConfigManager.channelId, headimgurl,
                    YjDeviceUtils.getAndroidId(userInfoCallback.clickListener.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(userInfoCallback.clickListener.fragment.context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.channelId, ZbConfigManager.secret), openid)
        }
    }

    class WechatAuthListener(private val publishNoticeCompleteListener: PublishNoticeCompleteListener) : UMAuthListener {
        override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>) {
            // Any key missing from the auth map becomes null and is passed into BindWechatCodeReq
            // as is.
            val openid: String? = map["openid"]
            val nickname = map["name"]
            val headimgurl = map["profile_image_url"]
            val sex: String? = map["gender"]
            // Only the exact value 男 gives 1; any other value, including a missing one, gives 2.
            val gender = if (sex == "男") 1 else 2
            val union_id = map["unionid"]
            val param = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, nickname, headimgurl, gender,
                    union_id))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
            // Signs the JSON string followed by its decimal length, e.g. a 57-character param is
            // encoded as param + "57"; UserInfoClickListener uses the same scheme.
            val sign = MD5Coder.encode(param + param.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(BindWechatAltObserver(this, headimgurl, openid))
        }

        override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
        }

        override fun onStart(share_media: SHARE_MEDIA?) {
        }

        override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
        }
    }
}
