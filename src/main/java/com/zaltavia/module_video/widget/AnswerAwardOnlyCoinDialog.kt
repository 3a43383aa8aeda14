package com.zaltavia.module_video.widget

import android.content.Context
import android.widget.FrameLayout
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.view.dialog.AccountDialog3_2

/**
 * The answer award just paid, coins only (the coin dialog with its feed ad); [complete] hears its
 * close. [accountType] is the account the coins went to, as the caller says.
 */
object AnswerAwardOnlyCoinDialog {

    @JvmStatic
    fun show(context: Context, accountType: Int, data: AnswerAwardData, complete: (AnswerAwardData) -> Unit) {
        AccountDialog3_2.show(context, accountType, data.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
            override fun complete() = complete(data)

            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                DialogNativeExpressManager(context).loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }
        })
    }
}
