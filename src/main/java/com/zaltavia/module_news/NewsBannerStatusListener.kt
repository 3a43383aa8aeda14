/*
 * Gets banner ad status callbacks for both success kinds and for failure, and ignores each of
 * them.
 */
package com.zaltavia.module_news

import app.core.ad.loader.BannerAdLoader

class NewsBannerStatusListener: BannerAdLoader.AdStatusListener {
    override fun onGdtSuccess() {

    }

    override fun onCsjSuccess() {

    }

    override fun fail() {

    }
}
