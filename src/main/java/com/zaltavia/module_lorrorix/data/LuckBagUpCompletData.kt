package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Claims one lucky bag whose rules are all done: the bag's id.
 */
data class LuckBagUpCompletData(
    var bag_id: String = ""
) : Serializable
