/*
 * A native-ad interaction listener for the KsNativeAd SDK whose callbacks write short error-level
 * log lines under one shared tag. It holds no state, so the callbacks may arrive in any order or
 * repeat.
 */
package com.zaltavia.module_lorrorix

import android.content.DialogInterface
import android.util.Log
import android.view.View
import com.kwad.sdk.api.KsNativeAd

@Suppress("unused")
class KsAdLogListenerA : KsNativeAd.AdInteractionListener  {
    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
        TODO("not implemented")
    }

    /**
     * The view and ad arguments are ignored, so nulls are accepted.
     */
    override fun onAdClicked(view: View?, ad: KsNativeAd?) {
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
