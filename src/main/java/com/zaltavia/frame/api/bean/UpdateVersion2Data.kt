package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * 版本检查（V2）：ip_limit 为 true 时进入皮肤（受限）模式
 */
class UpdateVersion2Data : Serializable {
    var ip_limit: Boolean = false
}
