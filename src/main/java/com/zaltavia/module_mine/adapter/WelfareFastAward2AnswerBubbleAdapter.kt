package com.zaltavia.module_mine.adapter

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.bean.WelfareAdTypeData

/**
 * The quiz page's bubble fast-award grid: the skin bubble grid's cells and award dialogs, with the quiz
 * page's own ad listeners and reload clicks (AnswerBubble*).
 */
class WelfareFastAward2AnswerBubbleAdapter(data: ArrayList<WelfareAdTypeData>) : WelfareFastAward2SkinBubbleAdapter(data) {

    override fun ttAdListener(): TTNativeAd.AdInteractionListener = AnswerBubbleTtAdListener()

    override fun ksAdListener(): KsNativeAd.AdInteractionListener = AnswerBubbleKsAdListener()

    override fun reloadClickListener(item: WelfareAdTypeData): View.OnClickListener = when (item.adType) {
        is NativeUnifiedADData -> AnswerBubbleBannerClickListener(item)
        is KsNativeAd -> AnswerBubbleRewardClickListener(item)
        else -> AnswerBubbleCloseClickListener(item)
    }
}
