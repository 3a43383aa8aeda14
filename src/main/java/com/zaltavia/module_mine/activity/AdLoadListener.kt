package com.zaltavia.module_mine.activity

import com.zaltavia.ad.loader.AdLoader

class AdLoadListener :AdLoader.AdLoadListener{
    override fun onLoad(ad_id: String?) {

    }
}
