package com.zaltavia.module_bells.data

import java.io.Serializable

/** 听铃声猜歌的一题（assets/skin4_ring.json）：铃声地址、三个选项和正确选项的序号（1 到 3） */
data class Skin4RingData(
    var ring: String = "",
    var answer1: String = "",
    var answer2: String = "",
    var answer3: String = "",
    var right: Int = 0
) : Serializable
