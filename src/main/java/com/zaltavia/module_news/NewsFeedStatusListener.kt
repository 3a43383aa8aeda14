/*
 * Gets feed ad status callbacks for both success kinds and for failure, and ignores each one.
 */
package com.zaltavia.module_news

import app.core.ad.loader.FeedAdLoader

class NewsFeedStatusListener :FeedAdLoader.AdStatusListener{
    override fun onGdtSuccess() {

    }

    override fun onCsjSuccess() {

    }

    override fun fail() {

    }
}
