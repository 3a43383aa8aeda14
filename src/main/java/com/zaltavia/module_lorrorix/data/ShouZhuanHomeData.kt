package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Phone-earn home data: the scrolling message (avatar and text), the new-user [modules], the
 * notice line (shown when horn_status is "1"), the tabs in [unlimited] and the title shortcuts.
 */
data class ShouZhuanHomeData(
    var msg: Msg = Msg(),
    var modules: Modules = Modules(),
    var horn_status: String = "",
    var horn_msg: String = "",
    var unlimited: ArrayList<Unlimited> = ArrayList(),
    var jumpRes: ArrayList<JumpRe> = ArrayList()
) : Serializable {

    data class Msg(
        var headImg: String = "",
        var msg: String = ""
    ) : Serializable

    /** One tab: its id picks the page, its name is the tab title. */
    data class Unlimited(
        var id: Int = 0,
        var name: String = ""
    ) : Serializable
}
