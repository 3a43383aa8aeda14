package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.ZbTaskInfoData

class ZbMainNewFragment() {

    class TaskClickListener(private val list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (getCashIndexData() == null) {
                // Only the first entry is released, so an empty list throws here.
                ZbSdk.getInstance().releaseDefaultTask(list!![0].id, 0, 0,"0")
            } else {
                // A null flag throws. When set, the third argument is 3 and the pending amount is
                // passed, and a missing amount throws rather than falling back to "0".
                if (getCashIndexData()?.has_double_card_wait_bind!!) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask(
                            list!![0].id,
                            0,
                            3,
                            getCashIndexData()?.has_double_card_wait_bind_amount
                                ?: throw  NullPointerException()
                        )
                } else {
                    ZbSdk.getInstance().releaseDefaultTask(list!![0].id, 0, 0,"0")
                }
            }
        }

    }

    companion object {
    }


}
