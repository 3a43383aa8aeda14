package com.zaltavia.module_mine.data

/**
 * One row of the 点点赚 ad list: [hasFloatPermission] is the floating-window permission state
 * read when the row was built, [ad_type] the loaded ad object the adapter binds by its class.
 */
class DdzData(
    var hasFloatPermission: Boolean,
    var ad_type: Any
)
