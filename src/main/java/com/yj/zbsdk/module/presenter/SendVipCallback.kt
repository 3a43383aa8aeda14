/*
 * Turns the successful reply of the send-VIP request into a Zb_SendVipData and hands it to the
 * SendVipListener given at construction. The whole "data" object is parsed first. Then its nested
 * "has_vip_info" object and its "power" and "vips" arrays are parsed on their own and assigned
 * onto that result, so the listener gets one filled object.
 */
package com.yj.zbsdk.module.presenter

import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import com.zaltavia.utils.json.JsonUtils
import com.yj.zbsdk.data.zb_vip.Zb_HasVipInfoData
import com.yj.zbsdk.data.zb_vip.Zb_SendPowerData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import org.json.JSONObject

internal class SendVipCallback(private val listener: ZB_VipPresenter.SendVipListener) :
    ResponseCallback<String?>() {

    override fun onSucceed(response: HttpResponse<String?, String?>) {
        val resp = response.succeed().toString()
        val jsonObject = JSONObject(resp)
        // getJSONObject and getJSONArray throw JSONException when a key is missing or has another
        // type, so a reply without any of these entries never reaches the listener.
        val dataObject = jsonObject.getJSONObject("data")
        val data = JsonUtils.parseObject(dataObject, Zb_SendVipData::class.java)
        data.has_vip_info = JsonUtils.parseObject(
            jsonObject.getJSONObject("data").getJSONObject("has_vip_info"),
            Zb_HasVipInfoData::class.java
        )
        data.power = JsonUtils.parseArray(
            jsonObject.getJSONObject("data").getJSONArray("power"),
            Zb_SendPowerData::class.java
        )
        data.vips = JsonUtils.parseArray(
            jsonObject.getJSONObject("data").getJSONArray("vips"),
            Zb_SendVipRuleData::class.java
        )
        listener.onSendVip(data)
    }

}
