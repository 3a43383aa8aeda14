/*
 * Click handler that opens the XWADPage ad page for one XwFaskTaskData item, passing the current
 * user id, the device OAID and the item's adid.
 */
package com.zaltavia.module_task.adapter

import android.view.View
import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_task.data.XwFaskTaskData
import com.zaltavia.utils.DeviceIdUtils

class KzJumpClickListener(private val item: XwFaskTaskData.Items) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A fresh config is built per click, so the user id and OAID reflect their values at tap
        // time rather than at bind time.
        XWADPage.jumpToAD(
                XWADPageConfig.Builder(TokenManager.getUseID().toString())// 用户id
                        .pageType(1)
                        .msaOAID(DeviceIdUtils.getOaid())
                        .advertID(item.adid)
                        .build())
    }
}
