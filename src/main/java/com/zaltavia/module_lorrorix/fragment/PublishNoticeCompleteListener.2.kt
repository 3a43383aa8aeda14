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

class PublishNoticeCompleteListener(private val subscriber: UserInfoSubscriber, private val busData: UserBaseInfoRsp.BusData, private val id: Long, private val nickname: String, private val headimgurl: String, private val openid: String) : PublishNoticeDialog.CompleteListener {

    override fun complete() {

        subscriber.clickListener.fragment.run {

            if (busData.union_id.isEmpty()) {

                ShareHelper.share(requireActivity(), SHARE_MEDIA.WEIXIN, WechatRetryAuthListener(this@PublishNoticeCompleteListener))
            } else {

                getHomeViewModel().loadLoginZb(
                    id.toInt()!!,
                    nickname!!,
                    ZbConfigManager.getVersionCode(),
                    headimgurl!!,
                    YjDeviceUtils.getAndroidId(context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(context),
                    MD5Coder.loginSign(
                        id.toInt(),
                        ZbConfigManager.getVersionCode(),
                        ZbConfigManager.getChannel()
                    ),
                    openid!!
                )
            }
        }
    }
}
