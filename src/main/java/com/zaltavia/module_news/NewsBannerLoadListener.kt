/*
 * Receives banner ad load callbacks for the news details screen and ignores them.
 */
package com.zaltavia.module_news

import app.core.ad.loader.BannerAdLoader

class NewsBannerLoadListener: BannerAdLoader.OnLoadListener {
    override fun onLoad(ad_id: String?) {

    }
}
