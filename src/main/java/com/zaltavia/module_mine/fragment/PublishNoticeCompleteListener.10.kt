package com.zaltavia.module_mine.fragment

import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.PublishNoticeDialog
import lib.common.config.app.AppConfig
import lib.common.util.ShareHelper
import lib.common.util.device.DeviceUtils

/**
 * Carries the user fields captured in UserInfoObserver so login can go on once the notice dialog
 * completes.
 */
class PublishNoticeCompleteListener(
    val observer: UserInfoObserver,
    private val busData: UserBaseInfoRsp.BusData,
    private val id: Long,
    private val nickname: String,
    private val headimgurl: String,
    private val openid: String,
) : PublishNoticeDialog.CompleteListener {

    override fun complete() {
        //做登录
        if (busData.union_id.isEmpty()) {//没有union id，先微信授权

            ShareHelper.authorize(
                observer.clickListener.fragment.requireActivity(),
                SHARE_MEDIA.WEIXIN,
                WechatBindAuthListener(this)
            )

        } else {

            // Same login call as in UserInfoObserver; loginSign takes the id as Int to match the
            // first argument.
            SkinHomePage5Fragment.getMineViewModel(observer.clickListener.fragment)
                .login(
                    id.toInt(),
                    nickname,
                    AppConfig.getAppId(),
                    headimgurl,
                    DeviceUtils.getAndroidId(observer.clickListener.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(observer.clickListener.fragment.context),
                    MD5Coder.loginSign(
                        id.toInt(),
                        AppConfig.getAppId(),
                        AppConfig.getAppKey()
                    ),
                    openid
                )
        }


    }

}
