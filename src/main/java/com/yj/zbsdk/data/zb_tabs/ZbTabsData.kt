package com.yj.zbsdk.data.zb_tabs

import java.io.Serializable

/**
 * The task home's tabs (task types) and its two entry icons; an entry's jump_id is "0" (none),
 * "1" (ranking), "2" (not yet available) or a web address. Read by Gson.
 */
class ZbTabsData : Serializable {
    @JvmField var priority: Int = 0
    @JvmField var entry1: Entry = Entry()
    @JvmField var entry2: Entry = Entry()
    @JvmField var tabs: MutableList<Tab> = ArrayList()

    class Entry : Serializable {
        @JvmField var img: String = ""
        @JvmField var jump_id: String = ""
    }

    class Tab : Serializable {
        @JvmField var id: Int = 0
        @JvmField var name: String = ""
    }
}
