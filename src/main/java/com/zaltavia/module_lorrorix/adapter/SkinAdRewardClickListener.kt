/*
 * When tapped, posts an EventBus message carrying code 3018 and the bound item's position, leaving
 * any action to whatever subscribes to that code.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View

import com.zaltavia.frame.api.bean.WelfareAdTypeData

import com.zaltavia.frame.common.event.EventMessage

import org.greenrobot.eventbus.EventBus

class SkinAdRewardClickListener(private val data: WelfareAdTypeData) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(EventMessage(3018, data.position))
    }
}
