package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * 答题奖励：场景、类型、位置和来源（key_welfare_from）。
 */
data class AnswerAwardReq(
    var scene: Int = 0,
    var type: Int = 0,
    var position: Int = 0,
    var from: Int = 0
) : Serializable
