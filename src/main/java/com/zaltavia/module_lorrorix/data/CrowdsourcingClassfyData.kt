package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One crowdsourcing channel (category) in the channel picker. [select] is the picker's own state:
 * the selected channels' ids are sent as the search's typeIds.
 */
data class CrowdsourcingClassfyData(
    var id: Int = 0,
    var name: String = "",
    var select: Boolean = false
) : Serializable
