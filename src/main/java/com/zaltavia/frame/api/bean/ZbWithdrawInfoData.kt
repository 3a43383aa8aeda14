package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
class ZbWithdrawInfoData : Serializable {
    /** The fee in percent charged on withdrawing a deposit. */
    var rate: String = ""
}
