/*
 * Holds the login response. busData carries the pass flag, the token, the user's info and the
 * WeChat account the device was bound to before. Every field starts with a non-null default, so an
 * unfilled field reads as false, 0 or an empty string.
 */
package com.zaltavia.module_login.data

/**
 * 登录结果：pass 为 false 时设备已绑定其他微信（old_wechat）
 */
class LoginData {
    var busData: BusData = BusData()

    class BusData {
        var pass: Boolean = false
        var token: String = ""
        var info: Info = Info()
        var old_wechat: OldWechat = OldWechat()
    }

    class Info {
        var id: Int = 0
        var app_id: Int = 0
        var nickname: String = ""
        var headimgurl: String = ""
        var is_lock: Int = 0
    }

    class OldWechat {
        var nickname: String = ""
        var headimgurl: String = ""
    }
}
