/*
 * When tapped, sends an EventBus message with the bound item's position, choosing code 3022 if the
 * item's isGdtBanner flag is true and code 3020 otherwise.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View

import com.zaltavia.frame.api.bean.WelfareAdTypeData

import com.zaltavia.frame.common.event.EventMessage

import org.greenrobot.eventbus.EventBus

class SkinGdtBannerClickListener(private val data: WelfareAdTypeData) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (data.isGdtBanner) {
            EventBus.getDefault().post(EventMessage(3022, data.position))
        } else {
            EventBus.getDefault().post(EventMessage(3020, data.position))
        }
    }
}
