/*
 * Receives feed ad load callbacks for news screens and ignores them.
 */
package com.zaltavia.module_news

import app.core.ad.loader.FeedAdLoader

class NewsFeedLoadListener :FeedAdLoader.OnLoadListener{
    override fun onLoad(ad_id: String?) {

    }
}
