/*
 * Turns a tap on a row of a list holding XwFaskTaskData.Items into a jump to that row's ad page,
 * built from the stored user id, the OAID and page type 1.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_task.data.XwFaskTaskData
import com.zaltavia.utils.DeviceIdUtils

object FaskTaskAdClickListener : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast of the tapped row throws a ClassCastException if the adapter holds rows of any
        // other type.
        val mConfig = XWADPageConfig.Builder(TokenManager.useID.toString())
                .pageType(1).msaOAID(DeviceIdUtils.getOaid())
                .advertID((adapter.data[position] as XwFaskTaskData.Items).adid)
                .build()
        XWADPage.jumpToAD(mConfig)
    }
}
