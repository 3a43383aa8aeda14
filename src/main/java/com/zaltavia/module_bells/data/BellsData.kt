package com.zaltavia.module_bells.data

import java.io.Serializable

/** 一首铃声（assets/ring-data.json）：名称、歌手、封面、时长（秒）和铃声文件在铃声服务器上的路径 */
data class BellsData(
    var name: String = "",
    var artist: String = "",
    var headUrl: String = "",
    var duration: Int = 0,
    var mp3Url: String = ""
) : Serializable
