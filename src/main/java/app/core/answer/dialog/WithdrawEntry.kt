package app.core.answer.dialog

import android.content.Context
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.common.router.RouteNavigator

/** The answer page's withdraw entry (shown when the rule shows withdrawing): opens the coin withdraw page. */
object WithdrawEntry {

    fun show(context: Context, rule: AnswerUserInfoData.ShowRule) {
        RouteNavigator.navigate("/moduleMine/CoinWithdrawActivity")
    }
}
