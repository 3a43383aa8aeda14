/*
 * Starts a WeChat Pay request from the prepay fields that the server returns.
 */
package app.module.utils

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.ZbWxPayBaseData

/**
 * 调起微信支付：把服务端预下单的参数交给微信；未安装微信时提示
 */
class WxPayResultHandler {

    fun handlePayResult(activity: Activity, data: ZbWxPayBaseData?) {
        // Null data does nothing, not even a toast.
        if (data == null) return
        val api = WXAPIFactory.createWXAPI(activity, data.appid)
        val req = PayReq().apply {
            appId = data.appid
            partnerId = data.partnerid
            prepayId = data.prepayid
            packageValue = data.packageValue
            nonceStr = data.noncestr
            timeStamp = data.timestamp
            sign = data.sign
        }
        // sendReq returns false when the request cannot be handed to WeChat, and this shows as the
        // install prompt; a true result only means the request was handed on, not that payment
        // succeeded.
        if (!api.sendReq(req)) ToastUtil.showToast("请先安装微信")
    }

    fun pay(activity: Activity, data: ZbWxPayBaseData?) = handlePayResult(activity, data)
}
