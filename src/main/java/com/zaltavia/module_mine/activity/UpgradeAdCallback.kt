/*
 * Ad callback that acts only on close: when data.upgrade is true, it shows GradeUpgradeDialog with
 * data.new_grade.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.api.bean.AnswerAwardData
import app.core.ad.display.AdDisplayHelper
import app.task.api.ui.GradeUpgradeDialog

class UpgradeAdCallback(private val data: AnswerAwardData) : AdDisplayHelper.AdCallback {
    override fun onAdShow() {
        // 广告展示，不需要处理
    }

    override fun onFail() {
        // 广告失败，不需要处理
    }

    override fun onCloseAd() {
        // 如果升级了，在当前页面传入新等级
        if (data.upgrade) {
            // The activity is looked up at close time, so the dialog goes on whichever activity
            // ActivityManager reports as current at that moment.
            val currentActivity =
                com.zaltavia.frame.common.manager.ActivityManager.getInstance().currentActivity()
            GradeUpgradeDialog.show(currentActivity, data.new_grade)
        }
    }
}
