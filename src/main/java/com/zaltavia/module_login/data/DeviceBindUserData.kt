/*
 * Holds the device-binding lookup result under busData. has defaults to false and the strings to
 * empty, so an unfilled object reads as not bound.
 */
package com.zaltavia.module_login.data

/**
 * 设备绑定的微信：has 为 true 时显示原微信头像
 */
class DeviceBindUserData {
    var busData: BusData = BusData()

    class BusData {
        var has: Boolean = false
        var nickname: String = ""
        var headimgurl: String = ""
    }
}
