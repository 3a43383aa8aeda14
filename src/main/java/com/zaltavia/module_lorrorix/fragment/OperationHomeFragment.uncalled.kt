/*
 * Keeps the cash home's trigger range in step with its cash tasks, reads the next cash config's
 * profits, and reloads the withdrawing index one second after a cash video is rewarded or closed,
 * picking the visitor or the user request by whether a token is held.
 */
package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Members of OperationHomeFragment that nothing calls (kept out of the build): they need
// TaskRepository, InvitationRepository, SignDialog, YwCashTaskData and a cashHandlerManager, which the
// tree does not hold.
class OperationHomeFragment {
    private fun updateCashTriggerRange(tomorrowStatus: Boolean, list: List<YwCashTaskData>) {
        val triggerStatusList = if (tomorrowStatus) {
            // The task type without its first character is read as a number, so "t3" gives 3 and a
            // null type gives 0; with tomorrowStatus only the first task counts.
            list.take(1).map { it.task_type?.substring(1)?.toInt() ?: 0 }
        } else {
            list.map { it.task_type?.substring(1)?.toInt() ?: 0 }
        }
        TaskRepository.instance.updateCashTaskTriggerStatusList(triggerStatusList)
        TaskRepository.instance.updateTriggerRange()
    }

    private fun getNextProfits(): List<String> {
        // A missing config or profit gives an empty list; otherwise profit is a JSON array of
        // strings.
        val profit = InvitationRepository.getNextYwCashConfigData()?.profit ?: return emptyList()
        return Gson().fromJson(profit, object : TypeToken<List<String>>() {}.type)
    }

    private fun showSignSuccessDialog() {
        SignDialog(requireActivity()).apply {
            setOnDismissListener {
                restartTasks()
            }
        }.show()
    }

    @Suppress("DEPRECATION")
    private inner class BrowseonThirdAdAction1 : AbstractAdAction() {
        /**
         * A reward takes the close path, so both a reward and a close schedule the delayed reload.
         */
        override fun onADReward(isReward: Boolean, transId: String, isSpecial: Boolean) {
            onCloseComplete()
        }

        override fun onCloseComplete() {
            cashHandlerManager.postDelayed(mRunnable, 1000)
        }

    }

    val mRunnable =
        Runnable {
            if (TextUtils.isEmpty(TokenManager.getToken())) {
                mViewModel.loadVisitorsToWithdrawingIndex()
            } else {
                mViewModel.loadWithdrawingIndex()
            }
        }
}
