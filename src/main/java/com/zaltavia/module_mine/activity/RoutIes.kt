package com.zaltavia.module_mine.activity

/** Route paths the module's screens register under (the keys of the moduleMine route table). */
object RoutIes {
    const val MODULE_MINE_WELFAREFASTAWARDACTIVITY = "/moduleMine/WelfareActivity"
    const val MODULE_MINE_WELFAREFASTAWARD2ACTIVITY = "/moduleMine/Welfare2Activity"
}
