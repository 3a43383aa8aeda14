/*
 * Named tag with a nullable select flag that starts false and stays mutable.
 */
package com.yj.zbsdk.data

data class TagData(
    val name: String,
    var select: Boolean? = false
)
