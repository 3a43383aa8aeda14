/*
 * Keeps a fixed url alongside an isReset flag that can change afterwards.
 */
package com.yj.zbsdk.data

data class ResetUrlData(val url:String,var isReset:Boolean)
