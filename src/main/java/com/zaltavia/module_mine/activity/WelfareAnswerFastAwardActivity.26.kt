package com.zaltavia.module_mine.activity

import android.view.View
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import i.b.a.a.e.b.d_2

@d_2(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    var progressStep: Int = 0

    var pendingAward: Int = 0

    var answerCount: Int = 0

    var rewardCounter: Int = 0

    private var adCount: Int = 0

    private var adCounter1: Int = 0

    private var adCounter2: Int = 0

    private var answerIndex: Int = 0

    private var floatingWindow1: FloatingWindow1? = null

    private var floatingWindow2: FloatingWindow2? = null

    private var adTimes: Int = 0

    private var needAd = false

    private var floatWindow: FloatingWindow? = null

    /**
     * Starts at 3 and is public, so other code can replace it.
     */
    var questionLimit: Int = 3

    var answerLimit: Int = 5

    private var adLoading: Boolean = true

    override fun enableToolbar(): Boolean = false

    /**
     * These fields belong to the class, not an instance, so every instance of this screen shares
     * them. They keep their values across activity recreation until the process ends, and nothing
     * here resets them.
     */
    companion object {

        var isEnabled: Boolean = false

        var currentRound: Int = 0

        var maxRounds: Int = 0

        var anchorView: View? = null

        var floatingWindow: FloatingWindow? = null

        var retryCount: Int = 0

        var awardAmount: Int = 0

        var tickCount: Int = 0

        var secondCounter: Int = 0
    }
}
