/*
 * Wraps a single mutable string id in a data class.
 */
package com.yj.zbsdk.data.zb_apply

data class Zb_ApplayData(
    var id:String
)
