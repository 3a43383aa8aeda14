package com.yj.zbsdk.data.zb_apply

import java.io.Serializable

/** Details of an appeal. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_ApplyDetailsData : Serializable {

}
