/*
 * Implements the ad loader's load callback; its onLoad body is empty.
 */
package com.zaltavia.module_mine.activity

import app.core.ad.loader.AdLoader

class AdLoadListener :AdLoader.AdLoadListener{
    override fun onLoad(ad_id: String?) {

    }
}
