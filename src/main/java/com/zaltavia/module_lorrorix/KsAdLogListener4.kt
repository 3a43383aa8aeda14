/*
 * Logs each click, show and download-tips dialog event that a kwad native ad reports, at error
 * level under one fixed tag, and keeps no state between calls.
 */
package com.zaltavia.module_lorrorix

import android.content.DialogInterface
import android.util.Log
import android.view.View

import com.kwad.sdk.api.KsNativeAd

class KsAdLogListener4 : KsNativeAd.AdInteractionListener {
    override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
        TODO("not implemented")
    }

    /**
     * The view and ad arguments are not read, so null values are harmless here and nothing is
     * passed on.
     */
    override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
        Log.e("XXXXXXXX", "click")
    }

    override fun onAdShow(p0: KsNativeAd?) {
        Log.e("XXXXXXXX", "show")
    }

    override fun onDownloadTipsDialogDismiss() {
        Log.e("XXXXXXXX", "diaologmiss")

    }

    override fun onDownloadTipsDialogShow() {
        Log.e("XXXXXXXX", "dialogshow")
    }

}
