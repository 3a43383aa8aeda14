package com.yj.zbsdk.data.zb_tabs

import java.io.Serializable

/**
 * Red-dot flags the platform reports: new reports (report / reported), system messages and
 * notices (systemInfo / proclamation), order tabs (unpass / complete) and the number of appeals
 * waiting (appeal). Read by Gson; field names are the JSON keys.
 */
class ZbTaskRedDotNewData : Serializable {
    @JvmField var report: Boolean = false
    @JvmField var reported: Boolean = false
    @JvmField var systemInfo: Boolean = false
    @JvmField var proclamation: Boolean = false
    @JvmField var unpass: Boolean = false
    @JvmField var complete: Boolean = false
    @JvmField var appeal: Int = 0
}
