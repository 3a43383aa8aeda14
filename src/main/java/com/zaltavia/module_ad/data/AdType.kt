package com.zaltavia.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.io.Serializable

/**
 * 信息流广告插入列表时的一项：广告平台类型（"1" 穿山甲 "2" 广点通 "3" 快手 "4" 搜狗）、插入位置和穿山甲广告对象
 */
class AdType(
    var type: String? = null,
    var position: Int = 0,
    @Transient var csj: TTNativeExpressAd? = null
) : Serializable
