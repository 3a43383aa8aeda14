/*
 * Turns the successful reply of the VIP-info request into a Zb_VipData for the VipInfoListener
 * given at construction. After "data" is parsed as a whole, its nested "has_vip_info", "vip_rule"
 * and "try_vip" objects are parsed into their own types. They are set on the result before
 * onVipInfo is called once with it.
 */
package com.yj.zbsdk.module.presenter

import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import com.zaltavia.utils.json.JsonUtils
import com.yj.zbsdk.data.zb_vip.Zb_HasVipInfoData
import com.yj.zbsdk.data.zb_vip.Zb_TryVipData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import com.yj.zbsdk.data.zb_vip.Zb_VipRuleData
import org.json.JSONObject

internal class VipInfoCallback(private val listener: ZB_VipPresenter.VipInfoListener) :
    ResponseCallback<String?>() {

    override fun onSucceed(response: HttpResponse<String?, String?>) {
        val resp = response.succeed().toString()
        val jsonObject = JSONObject(resp)
        val dataObject = jsonObject.getJSONObject("data")
        val data = JsonUtils.parseObject(dataObject, Zb_VipData::class.java)
        // Each nested object is read again from the root through "data"; a missing key throws
        // JSONException here, before the listener is called.
        data.has_vip_info = JsonUtils.parseObject(
            jsonObject.getJSONObject("data").getJSONObject("has_vip_info"),
            Zb_HasVipInfoData::class.java
        )
        data.vip_rule = JsonUtils.parseObject(
            jsonObject.getJSONObject("data").getJSONObject("vip_rule"),
            Zb_VipRuleData::class.java
        )
        data.try_vip = JsonUtils.parseObject(
            jsonObject.getJSONObject("data").getJSONObject("try_vip"),
            Zb_TryVipData::class.java
        )
        listener.onVipInfo(data)
    }

}
