package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader

/**
 * A rewarded-video load listener that hears the outcome of a load: [onLoadSuccess] with the ad id
 * of the network whose video came, or [onLoadFail] once no network had one.
 */
abstract class LoadADListeners : AdLoader.AdLoadListener {

    private var adId: String? = null

    override fun onLoad(ad_id: String?) {
        adId = ad_id
    }

    override fun onSuccess() = onLoadSuccess(adId)

    override fun onFail() = onLoadFail()

    abstract fun onLoadSuccess(vid: String?)

    abstract fun onLoadFail()
}
