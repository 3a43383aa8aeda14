/*
 * Wraps the packages config; the list defaults to empty, which leaves nothing to check.
 */
package com.zaltavia.module_login.data

/**
 * packages 配置：登录前检查是否安装了其中的应用
 */
class PackagesData {
    var busData: BusData = BusData()

    class BusData {
        var packages: List<String> = emptyList()
    }
}
