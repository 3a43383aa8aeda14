/*
 * Stores the coin amounts of the server's fast-award rewards in SPUtils, one key per ad_id, then
 * sets the list given at construction on the adapter. That list is set unchanged after the loop,
 * even when rewards is empty or no reward matches.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardAdapter
import com.zaltavia.utils.sp.SPUtils
import java.util.ArrayList

class FastAwardRewardsObserver(val adapter: OperationFastAwardAdapter, val list: ArrayList<WelfareAdTypeData>) : BaseObserver<RespDTO<WelfareInfoData>>() {
    override fun onNext(resultInfo: RespDTO<WelfareInfoData>) {
        for (resultInfoData in resultInfo.data.busData.rewards) {
            // Only rewards with type_id 2 are saved, and ad_id 1 to 4 each map to their own key,
            // so ad_id 3 with coin 50 stores 50 under the _ks key. Other ids are skipped, and a
            // later match for the same key overwrites an earlier one.
            if (resultInfoData.type_id == 2 && resultInfoData.ad_id == 1) {
                SPUtils.getInstance().put("key_fast_award_amount1_csj", resultInfoData.coin)
            }
            if (resultInfoData.type_id == 2 && resultInfoData.ad_id == 2) {
                SPUtils.getInstance().put("key_fast_award_amount1_gdt", resultInfoData.coin)
            }
            if (resultInfoData.type_id == 2 && resultInfoData.ad_id == 3) {
                SPUtils.getInstance().put("key_fast_award_amount1_ks", resultInfoData.coin)
            }
            if (resultInfoData.type_id == 2 && resultInfoData.ad_id == 4) {
                SPUtils.getInstance().put("key_fast_award_amount1_bd", resultInfoData.coin)
            }
        }
        adapter.setList(list)
    }
}
