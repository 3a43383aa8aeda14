/*
 * Handles the welfare info response by storing the fast-award coin amount for each ad source in
 * SPUtils. After that it hands the adapter the list it was constructed with.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.utils.sp.SPUtils

class WelfareInfoObserver(private val adapter: OperationFastAwardSkinAdapter, private val list: ArrayList<Any>) :
    BaseObserver<RespDTO<WelfareInfoData>>() {
    override fun onNext(t: RespDTO<WelfareInfoData>) {
        //快速领币
        val rawards = t.data.busData.rewards
        rawards.forEach {
            // Only rewards with type_id 2 are stored, and ad_id picks the key suffix: 1 csj, 2
            // gdt, 3 ks, 4 bd. For example, {type_id 2, ad_id 3, coin 50} stores 50 under the ks
            // key. Other ids are skipped, and a later duplicate overwrites an earlier one.
            if (it.type_id == 2 && it.ad_id == 1) {
                SPUtils.getInstance().put("key_fast_award_amount1_csj", it.coin)
            }
            if (it.type_id == 2 && it.ad_id == 2) {
                SPUtils.getInstance().put("key_fast_award_amount1_gdt", it.coin)
            }
            if (it.type_id == 2 && it.ad_id == 3) {
                SPUtils.getInstance().put("key_fast_award_amount1_ks", it.coin)
            }
            if (it.type_id == 2 && it.ad_id == 4) {
                SPUtils.getInstance().put("key_fast_award_amount1_bd", it.coin)
            }
        }

        // This method never changes the list, and it is set only after all amounts are stored.
        adapter.setList(list)
    }
}
