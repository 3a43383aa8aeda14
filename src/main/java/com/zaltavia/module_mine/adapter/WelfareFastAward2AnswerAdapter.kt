package com.zaltavia.module_mine.adapter

import android.content.Context
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import welfare.ad.dialog.AnswerAwardDialog
import welfare.ad.dialog.BubbleAdDialog
import welfare.ad.dialog.WelfareAdHelper

/**
 * The answer page's fast-award grid: the skin bubble grid's cells, whose CSJ tap opens the answer award
 * dialog.
 */
class WelfareFastAward2AnswerAdapter(data: ArrayList<WelfareAdTypeData>) : WelfareFastAward2SkinBubbleAdapter(data) {

    override fun showAwardDialog(context: Context, item: WelfareAdTypeData) {
        when (item.adType) {
            is TTFeedAd -> AnswerAwardDialog.showAwardDialog(context, item)
            is NativeUnifiedADData -> WelfareAdHelper.showAdDialog(context, item)
            is KsNativeAd -> BubbleAdDialog.showRewardDialog(context, item)
        }
    }
}
