/*
 * An open ad-load callback whose onLoad ignores the id; subclasses may override it.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

open class EmptyLoadListener : DialogNativeExpressManager.AdLoadCallback {


    override fun onLoad(adId: String?) {
    }

}
