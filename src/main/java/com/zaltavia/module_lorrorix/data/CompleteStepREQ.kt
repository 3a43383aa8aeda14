package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Marks one new-user step as done: the step_id of the [Step].
 */
data class CompleteStepREQ(
    var step_id: String = ""
) : Serializable
