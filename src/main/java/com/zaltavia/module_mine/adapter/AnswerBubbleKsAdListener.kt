/*
 * Logs the KsNativeAd show and click callbacks and the download-tips dialog callbacks under one
 * tag, and reads or changes no other state.
 */
package com.zaltavia.module_mine.adapter

import android.content.DialogInterface
import android.util.Log
import android.view.View
import com.kwad.sdk.api.KsNativeAd

class AnswerBubbleKsAdListener : KsNativeAd.AdInteractionListener{
    override fun onDownloadTipsDialogDismiss() {
        Log.e("XXXXXXXX","diaologmiss")
    }

    override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
        TODO("not implemented")
    }

    override fun onDownloadTipsDialogShow() {
        Log.e("XXXXXXXX","dialogshow")
    }

    /**
     * A click here is only logged and triggers no reward or refresh.
     */
    override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
        Log.e("XXXXXXXX","click")
    }

    override fun onAdShow(p0: KsNativeAd?) {
        Log.e("XXXXXXXX","show")
    }
}
