/*
 * Click handler for a row of ZbMainNewListAdapter that releases the row's task through ZbSdk,
 * using the same pending bind state from ZbLobbyFragment.getCashIndex3() that the adapter uses to
 * raise the shown price.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View
import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.module_lorrorix.fragment.ZbLobbyFragment

/**
 * 点击事件*/
class ItemClickListener(val item: ZbTaskInfoData.Data) :View.OnClickListener{

    override fun onClick(view: View?) {
        if (ZbLobbyFragment.getCashIndex3() == null) {
            ZbSdk.getInstance().releaseDefaultTask(
                item.id,
                0,
                0,
                "0"
            )
        } else {
            // When a bind amount is pending, passes 3 and that amount instead of 0 and "0"; both
            // !! require the flag and amount to be non-null once getCashIndex3() is.
            if (ZbLobbyFragment.getCashIndex3()?.has_double_card_wait_bind!!) {
                ZbSdk.getInstance().releaseDefaultTask(
                    item.id,
                    0,
                    3,
                    ZbLobbyFragment.getCashIndex3()?.has_double_card_wait_bind_amount!!
                )
            } else {
                ZbSdk.getInstance().releaseDefaultTask(
                    item.id,
                    0,
                    0,
                    "0"
                )
            }
        }
    }
}
