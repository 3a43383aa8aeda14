/*
 * Opens the document chooser route with argument 3 on true; false does nothing, and null throws.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.router.RouteNavigator

import io.reactivex.functions.Consumer

object ChooseDocumentThreeConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        if (t!!) {
            RouteNavigator.navigate("/Modulecore_Micro_Mall/ScanChooseDocument1Activity", 3)
        }
    }
}
