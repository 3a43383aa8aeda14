/*
 * Issues the VIP-related HTTP calls and reports each parsed result through a listener passed with
 * each call. Every request carries the AppConfig imei value as its authorization header. VIP info
 * and send-VIP info are loaded with GET through the separate callback classes. Order creation and
 * VIP receiving use POST with inline callbacks built on this presenter's context. vipId and amount
 * are mutable state that callers set before createOrder, which reads them when it builds the
 * request.
 */
package com.yj.zbsdk.module.presenter

import android.content.Context
import app.task.api.ApiConfig
import app.ui.callback.OrderListener
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.AppConfig
import com.zaltavia.utils.json.JsonUtils
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import org.json.JSONObject

class ZB_VipPresenter(private val context: Context) {

    /**
     * Sent as the vip_id parameter of createOrder; it is read at call time, so it must be assigned
     * before that call.
     */
    var vipId = ""
    /**
     * Sent as the amount parameter of createOrder, alongside vipId.
     */
    var amount = ""

    interface VipInfoListener {
        fun onVipInfo(data: Zb_VipData)
    }

    interface SendVipListener {
        fun onSendVip(data: Zb_SendVipData)
    }

    interface ExpireTimeListener {
        fun onExpireTime(expireTime: Int)
    }

    /**
     * 创建订单
     */
    fun createOrder(type: String, payType: Int, listener: OrderListener) {
        // Posts type, vipId, amount and the integer pay_type; the reply's "data" object is parsed
        // into Zb_CreateOrderData before a listener method is chosen by payType.
        HttpClient.post(ApiConfig.getCreateOrderUrl())
            .param("type", type)
            .param("vip_id", vipId)
            .param("amount", amount)
            .intParam("pay_type", payType)
            .header("authorization", AppConfig.getInstance().imei)
            .perform(object : ResponseCallback<String>(context, "加载中") {
                override fun onSucceed(response: HttpResponse<String, String>) {
                    val resp = response.succeed().toString()
                    val jsonObject = JSONObject(resp)
                    val dataObject = jsonObject.getJSONObject("data")
                    val data = JsonUtils.parseObject(dataObject, Zb_CreateOrderData::class.java)
                    if (payType == 1) {
                        listener.onOrderFailed(data)
                    } else {
                        listener.onOrderCreated(data)
                    }
                }
            })
    }

    /**
     * vip信息
     */
    fun loadVipInfo(listener: VipInfoListener) {
        HttpClient.get(ApiConfig.getVipInfoUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .execute(VipInfoCallback(listener))
    }

    /**
     * vip信息
     */
    fun loadSendVipInfo(listener: SendVipListener) {
        HttpClient.get(ApiConfig.getSendVipInfoUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .execute(SendVipCallback(listener))
    }

    /**
     * 领取vip
     */
    fun receiveVip(listener: ExpireTimeListener) {
        HttpClient.post(ApiConfig.getReceiveVipUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .perform(object : ResponseCallback<String>(context, "领取中") {
                override fun onSucceed(response: HttpResponse<String, String>) {
                    val resp = response.succeed().toString()
                    val jsonObject = JSONObject(resp)
                    val dataObject = jsonObject.getJSONObject("data")
                    // optInt yields 0 when expire_time is absent or not numeric, so the listener
                    // gets 0 instead of an exception; a reply of {"data":{"expire_time":30}} gives
                    // 30.
                    val expire_time = dataObject.optInt("expire_time")
                    listener.onExpireTime(expire_time)
                }
            })
    }


}
