/*
 * Logs KsNativeAd interaction callbacks at error level under one fixed tag, one message per event,
 * holding no state and changing nothing else.
 */
package com.zaltavia.module_lorrorix

import android.content.DialogInterface
import android.util.Log
import android.view.View
import com.kwad.sdk.api.KsNativeAd

class SignKsNativeAdLogListener3 : KsNativeAd.AdInteractionListener {
    /**
     * Neither argument is read, so null views or ads are accepted here.
     */
    override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
        Log.e("XXXXXXXX", "click")
    }

    override fun onAdShow(p0: KsNativeAd?) {
        Log.e("XXXXXXXX", "show")
    }

    override fun onDownloadTipsDialogShow() {
        Log.e("XXXXXXXX", "dialogshow")
    }

    override fun onDownloadTipsDialogDismiss() {
        Log.e("XXXXXXXX", "diaologmiss")
    }

    override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
        TODO("not implemented")
    }
}
