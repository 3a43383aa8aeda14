package com.zaltavia.module_e_commerce.data

/** One event page of the shop: its name, picture and the page it opens. */
class E_C_EventData {
    var activityName: String = ""
    var activityPic: String = ""
    var activityLink: String = ""
}
