package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /invite/content (CommonService.getInvitationContent). Gson fills the fields; each
 * has a default.
 */
data class InvitationContentData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        var has_parent: Boolean = false,
        var parent: String = ""
    ) : Serializable
}
