/*
 * Pairs a user's numeric id and user_name with a token string.
 */
package com.yj.zbsdk.data

data class InfoData(
  val info: Info,
  val token: String
) {
  data class Info(
    val id: Int,
    val user_name: String
  )
}
