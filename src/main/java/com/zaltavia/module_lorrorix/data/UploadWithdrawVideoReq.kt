/*
 * A single-field data class that holds a type_id as a string.
 */
package com.zaltavia.module_lorrorix.data

data class UploadWithdrawVideoReq(
    val type_id: String
)
