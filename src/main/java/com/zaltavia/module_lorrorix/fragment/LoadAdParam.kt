package com.zaltavia.module_lorrorix.fragment

import android.view.View

/** Where an ad is shown: the scene it belongs to and the view that holds it. */
class LoadAdParam(val scene: String) {
    var adView: View? = null
}
