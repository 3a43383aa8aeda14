/*
 * Handles the welfare info response. Coin values from rewards with type_id 2 are copied into
 * per-ad_id preference keys, and the caller's list is then set on the bubble adapter.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerBubbleAdapter
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.observer.BaseObserver

class RewardAmountSubscriber(
    private val adapter: WelfareFastAward2AnswerBubbleAdapter,
    private val list: ArrayList<WelfareAdTypeData>
) : BaseObserver<RespDTO<WelfareInfoData>>() {
    override fun onNext(result: RespDTO<WelfareInfoData>) {
        val results: List<WelfareInfoData.Rewards> =
            result.data.busData.rewards
        // If several rewards share an ad_id, the last one wins. An ad_id outside 1 to 4, or any
        // other type_id, is skipped.
        for (rewardsBean in results) {
            if (rewardsBean.type_id == 2 && rewardsBean.ad_id == 1) {
                SPUtils.getInstance().put("key_fast_award_amount1_csj", rewardsBean.coin)
            }
            if (rewardsBean.type_id == 2 && rewardsBean.ad_id == 2) {
                SPUtils.getInstance().put("key_fast_award_amount1_gdt", rewardsBean.coin)
            }
            if (rewardsBean.type_id == 2 && rewardsBean.ad_id == 3) {
                SPUtils.getInstance().put("key_fast_award_amount1_ks", rewardsBean.coin)
            }
            if (rewardsBean.type_id == 2 && rewardsBean.ad_id == 4) {
                SPUtils.getInstance().put("key_fast_award_amount1_bd", rewardsBean.coin)
            }
        }
        // The list is set after every key is written, even when no reward matched.
        adapter.setList(list)
    }
}
