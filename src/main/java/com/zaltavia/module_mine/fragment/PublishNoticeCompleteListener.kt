/*
 * Continues the login flow once the publish notice dialog completes. When the user info has no
 * union_id, it starts WeChat authorization. The nested listener then sends the WeChat profile to
 * the bind endpoint and hands the reply to WechatBindObserver. Otherwise it logs in at once
 * through the fragment's view model. WechatBindObserver reaches the fragment back through
 * completeListener and userObserver.
 */
package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import com.zaltavia.utils.DeviceUtils
import com.umeng.socialize.UMAuthListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import okhttp3.MediaType
import okhttp3.RequestBody

class PublishNoticeCompleteListener(
    val userObserver: UserInfoObserver,
    private val userInfo: UserBaseInfoRsp.BusData,
    val userId: Long,
    val nickname: String,
    private val headImgUrl: String,
    private val openId: String
) : PublishNoticeDialog.CompleteListener {
    override fun complete() {
        // An empty union_id goes through WeChat authorization and binding first; any non-empty
        // value logs in directly.
        if (userInfo.union_id.isEmpty()) {
            ShareHelper.authorize(
                userObserver.floatListener.fragment.requireActivity(),
                SHARE_MEDIA.WEIXIN,
                WechatAuthListener(this)
            )
        } else {
            with(userObserver.floatListener.fragment) {
                MainMarket2FragmentNew.getViewModel(this).login(
                    userId.toInt(),
                    nickname,
                    ZbConfigManager.instance.getAppId(),
                    headImgUrl,
                    DeviceUtils.getAndroidId(context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(context),
                    MD5Coder.loginSign(
                        userId.toInt(),
                        ZbConfigManager.instance.getAppId(),
                        ZbConfigManager.instance.getSignKey()
                    ),
                    openId
                )
            }
        }
    }

    class WechatAuthListener (val completeListener: PublishNoticeCompleteListener) : UMAuthListener {

        override fun onStart(p0: SHARE_MEDIA?) {}

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {}

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {}

        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>

        ) {
            // Each lookup yields null when the SDK result lacks that key, and the value is passed
            // into the request unchanged.
            val openId = p2["openid"]
            val userName = p2["name"]
            val userPhoto = p2["profile_image_url"]
            // Only the exact value 男 gives 1; any other value, or a missing key, gives 2.
            val gender = if (p2["gender"] == "男") 1 else 2
            val unionId = p2["unionid"]
            val params = RetrofitManager.getInstance().getParams(
                BindWechatCodeReq(
                    openid = openId,
                    nickname = userName,
                    headimgurl = userPhoto,
                    sex = gender,
                    unionid = unionId
                )
            )
            val requestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val api = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .bindWxCode(api, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(WechatBindObserver(this, userPhoto, openId))
        }


    }
}
