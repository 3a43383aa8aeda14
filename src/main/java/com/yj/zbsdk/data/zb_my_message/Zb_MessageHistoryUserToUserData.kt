package com.yj.zbsdk.data.zb_my_message

import java.io.Serializable

/** A page of a user-to-user chat's history. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_MessageHistoryUserToUserData : Serializable {

}
