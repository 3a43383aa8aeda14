package app.core.ad.task

import app.report.ReportManager
import com.zaltavia.utils.ReplaceLetterUtils

/** Reports the taps on the trial-task (Yuwan) entry of the task pages. */
object DuoyouAdSdk {

    /** Reports one tap on the trial-task entry, in the words the trial-task page reports its own taps. */
    @JvmStatic
    fun report() {
        ReportManager.reportAction("点击鱼玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
    }
}
