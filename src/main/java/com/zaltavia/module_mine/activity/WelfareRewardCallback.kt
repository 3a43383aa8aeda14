/*
 * Takes a welfare-info response and stores the coin amount of each type-2 reward under a
 * preference key chosen by its ad_id, from 1 to 4. It then hands the list given to its constructor
 * to the adapter. Rewards with any other type or ad id are skipped, and when several rewards match
 * one key, the last one stored wins.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.adapter.WelfareFastAward2SkinBubbleAdapter
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.observer.BaseObserver

class WelfareRewardCallback(private val adapter: WelfareFastAward2SkinBubbleAdapter, private val list: ArrayList<WelfareAdTypeData>) : BaseObserver<RespDTO<WelfareInfoData>>() {

    override fun onNext(respDTO: RespDTO<WelfareInfoData>) {

        for (rewards in respDTO.data.busData.rewards) {
            // For example, type_id 2 with ad_id 3 and coin 50 stores 50 under
            // key_fast_award_amount1_ks, while type_id 1 with ad_id 3 stores nothing.
            if (rewards.type_id == 2 && rewards.ad_id == 1) {
                SPUtils.getInstance().put("key_fast_award_amount1_csj", rewards.coin)
            }
            if (rewards.type_id == 2 && rewards.ad_id == 2) {
                SPUtils.getInstance().put("key_fast_award_amount1_gdt", rewards.coin)
            }
            if (rewards.type_id == 2 && rewards.ad_id == 3) {
                SPUtils.getInstance().put("key_fast_award_amount1_ks", rewards.coin)
            }
            if (rewards.type_id == 2 && rewards.ad_id == 4) {
                SPUtils.getInstance().put("key_fast_award_amount1_bd", rewards.coin)
            }
        }
        // The adapter receives the constructor's list, not data from the response, and only after
        // every matching amount has been stored.
        adapter.setList(list)
    }


}
