/*
 * Packs the three values into one JSON object and returns its text. Keys appear in the order they
 * are added: userId, headimgurl, nickname.
 */
package com.zaltavia.sdk.helper

import com.google.gson.JsonObject

/**
 * 任务网关（Mtzd）getToken 的 params：登录用户的 id、头像与昵称
 */
object AdParamHelper {

    @JvmStatic
    fun buildParam(userId: String, headimgurl: String, nickname: String): String =
        JsonObject().apply {
            addProperty("userId", userId)
            addProperty("headimgurl", headimgurl)
            addProperty("nickname", nickname)
        }.toString()
}
