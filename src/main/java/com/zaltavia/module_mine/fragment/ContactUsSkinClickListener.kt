package com.zaltavia.module_mine.fragment

import android.view.View
import app.common.base.frame.router.RouteNavigator

internal object ContactUsSkinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity1")
    }
}
