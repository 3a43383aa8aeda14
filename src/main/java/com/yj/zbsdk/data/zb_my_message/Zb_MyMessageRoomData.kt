package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** One chat room of the user's messages. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MyMessageRoomData : Serializable {

}
