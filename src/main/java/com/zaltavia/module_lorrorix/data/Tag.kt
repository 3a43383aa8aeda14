/*
 * A status and text pair held in Step.tags; it is Serializable so that Step can serialize.
 */
package com.zaltavia.module_lorrorix.data

import java.io.Serializable

data class Tag(
    val status: String,
    val txt: String
):Serializable
