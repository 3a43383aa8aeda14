/*
 * Starts a rewarded video when the dialog's acquire button is pressed: it shows the loading
 * dialog, attaches a request reporter and an AdRewardListener to a new AdLoader, then loads.
 */
package com.zaltavia.module_lorrorix.fragment

import app.core.ad.loader.AdLoader
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import kotlin.jvm.internal.Ref

class AcquireRewardClickListener(val fragment: RechargeMain3Fragment, val cashIndexData: YwCashIndexData) : OperationNewerDialog.OnClick {

    override fun acquire() {
        // Each press gets a new flag that starts false; reward callbacks set it and close
        // callbacks read it.
        val rewarded = Ref.BooleanRef()
        rewarded.element = false

        LoadingDialog.show(fragment.requireContext())
        with(AdLoader(fragment.requireActivity())) {
            this.setAdLoadListener(AdLoadListener())
            this.setRewardVideoListener(AdRewardListener(this@AcquireRewardClickListener, rewarded))
            this.load()
        }
    }
}
