package com.zaltavia.module_mine.adapter

import android.content.Context
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import welfare.ad.dialog.NativeAdDialogHelper
import welfare.ad.dialog.WelfareAdHelper
import welfare.ad.dialog.WelfareFastAwardDialog

/**
 * The main fast-award grid of the second fast-award screen: the skin bubble grid's cells, whose tap opens
 * this screen's award dialogs.
 */
class WelfareFastAward2Adapter(data: MutableList<WelfareAdTypeData>) : WelfareFastAward2SkinBubbleAdapter(data) {

    override fun showAwardDialog(context: Context, item: WelfareAdTypeData) {
        when (item.adType) {
            is TTFeedAd -> WelfareFastAwardDialog.showFastAwardDialog(context, item)
            is NativeUnifiedADData -> WelfareAdHelper.showAdDialog(context, item)
            is KsNativeAd -> NativeAdDialogHelper.showFastAwardDialog(context, item)
        }
    }
}
