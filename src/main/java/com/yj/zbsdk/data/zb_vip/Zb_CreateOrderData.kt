package com.yj.zbsdk.data.zb_vip

import java.io.Serializable

/**
 * A VIP order the platform created: its id, the payment order text handed to the host's payment
 * (order_info), the expiry the VIP will have; payType (0 Alipay, 1 WeChat) and the user's
 * platform token are set by the screen before the order goes to the host's OrderListener.
 */
class Zb_CreateOrderData : Serializable {
    var id: String = ""
    var order_info: String = ""
    var expire_time: String = ""
    var payType: Int = 0
    var token: String = ""
}
