/*
 * Handles KsNativeAd interaction callbacks for one answer-bubble item. A click clears
 * key_answer_is_cp and, 2000 ms later, reports to the adapter with source code "3". Show and
 * download-tips dialog events are only logged.
 */
package com.zaltavia.module_mine.adapter

import android.content.DialogInterface
import android.util.Log
import android.view.View
import com.kwad.sdk.api.KsNativeAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.sp.SPUtils

class KsAdInteractionListener(private val adapter: WelfareFastAwardDdz2AnswerBubbleAdapter, private  val data: Ddz2Data) : KsNativeAd.AdInteractionListener{
    override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
        // The preference write is immediate and the report is deferred, so the flag has already
        // changed when reportAdClick runs.
        SPUtils.getInstance().put("key_answer_is_cp",false)
        postDelayed(2000){
            adapter.reportAdClick("3", data)
        }
        Log.e("XXXXXXXX","click")
    }

    override fun onAdShow(p0: KsNativeAd?) {
        Log.e("XXXXXXXX","show")
    }

    override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
        TODO("not implemented")
    }

    override fun onDownloadTipsDialogShow() {
        Log.e("XXXXXXXX","dialogshow")
    }

    override fun onDownloadTipsDialogDismiss() {
        Log.e("XXXXXXXX","diaologmiss")
    }
}
