package com.zaltavia.module_lorrorix.fragment

/**
 * The countdown levels of the skin-3 home's newcomer dialog: the level decides what its acquire
 * button does (show task step 1, or claim a double card of type 1 or 2).
 */
object TimeCountClickListener {
    const val LEVER_1 = 1
    const val LEVER_2 = 2
    const val LEVER_3 = 3
    const val LEVER_4 = 4
    const val LEVER_5 = 5
}
