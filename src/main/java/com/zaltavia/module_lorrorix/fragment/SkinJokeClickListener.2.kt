package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class SkinJokeClickListener private constructor() : View.OnClickListener {

    companion object {
        /**
         * One shared, stateless listener, and the private constructor keeps every view on this
         * instance.
         */
        val instance = SkinJokeClickListener()
    }

    override fun onClick(v: View?) {
        RouteNavigator.navigate("/moduleCoreJOKE/SkinJokeActivity")
    }
}
