/*
 * Interaction listener for a KsNativeAd tied to one Ddz2Data item. A click schedules
 * Ddz2KsClickDelayAction, which passes the data to the adapter's handleAdClick with type "3". The
 * show callback and the download-dialog callbacks only log.
 */
package com.zaltavia.module_mine.adapter

import android.content.DialogInterface
import android.util.Log
import android.view.View
import com.kwad.sdk.api.KsNativeAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.data.Ddz2Data

class Ddz2KsAdListener(val adapter: WelfareFastAwardDdz2AnswerAdapter, val data: Ddz2Data) : KsNativeAd.AdInteractionListener {
    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
        TODO("not implemented")
    }

    override fun onAdClicked(view: View?, ad: KsNativeAd?) {
        // The click handling runs after a delay of 2000 in the delayed action, which reaches
        // adapter and data through this listener.
        postDelayed(2000, Ddz2KsClickDelayAction(this))
        Log.e("XXXXXXXX","click")
    }

    override fun onAdShow(ad: KsNativeAd?) {
        Log.e("XXXXXXXX","show")
    }

    override fun onDownloadTipsDialogDismiss() {
        Log.e("XXXXXXXX","diaologmiss")
    }

    override fun onDownloadTipsDialogShow() {
        Log.e("XXXXXXXX","dialogshow")
    }
}
