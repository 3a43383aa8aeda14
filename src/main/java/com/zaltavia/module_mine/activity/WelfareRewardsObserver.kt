/*
 * Reacts to a welfare-info response by saving the coin amount of each type-2 reward to SPUtils
 * preferences, with one key for each ad_id from 1 to 4. It then hands the adapter the list given
 * at construction. That list is not built from the response: the caller owns and fills it, and
 * this observer only triggers setList once the amounts are stored.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.module_mine.adapter.WelfareFastAward2SkinBubbleAdapter as ZfbWelfareAdapter
import com.zaltavia.utils.sp.SPUtils

import com.zaltavia.frame.common.observer.BaseObserver

class WelfareRewardsObserver(val adapter: ZfbWelfareAdapter, val list: ArrayList<WelfareAdTypeData>) : BaseObserver<RespDTO<WelfareInfoData>>() {
    override fun onNext(respDTO: RespDTO<WelfareInfoData>) {
        // Rewards whose type_id is not 2, or whose ad_id is outside 1..4, are skipped. If two
        // rewards share an ad_id, the later coin overwrites the earlier one. Example: type_id 2
        // with ad_id 3 writes to the ks key.
        for (rewards in respDTO.data.busData.rewards) {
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
        // Called after the loop, so the amounts are already stored when the adapter gets the list;
        // it also runs when rewards is empty.
        adapter.setList(list)
    }
}
