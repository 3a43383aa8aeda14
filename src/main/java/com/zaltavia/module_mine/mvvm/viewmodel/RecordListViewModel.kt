package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_mine.data.IncomeRecordListData
import lib.core.mine.mvvm.model.MineModel

/**
 * The income detail's record list of one category: "1" the coin records, any other the cash
 * records. Each load asks for the page [page] holds and posts the page on its category's event.
 */
class RecordListViewModel(application: Application, model: MineModel?) :
    BaseRefreshViewModel<IncomeRecordListData.Record, MineModel>(application, model) {

    private var categoryId: String? = null

    private val firstCategoryRecord = SingleLiveEvent<IncomeRecordListData>()
    private val otherCategoryRecord = SingleLiveEvent<IncomeRecordListData>()

    fun setCategoryId(cid: String?) {
        categoryId = cid
    }

    fun getFirstCategoryRecordEvent(): SingleLiveEvent<IncomeRecordListData> = firstCategoryRecord

    fun getOtherCategoryRecordEvent(): SingleLiveEvent<IncomeRecordListData> = otherCategoryRecord

    fun loadFirstCategoryRecords() {
        mModel?.getCoinRecordList(page)
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<IncomeRecordListData>>() {
                override fun onNext(t: RespDTO<IncomeRecordListData>) {
                    firstCategoryRecord.postValue(t.data)
                }
            })
    }

    fun loadOtherCategoryRecords() {
        mModel?.getCashRecordList(page)
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<IncomeRecordListData>>() {
                override fun onNext(t: RespDTO<IncomeRecordListData>) {
                    otherCategoryRecord.postValue(t.data)
                }
            })
    }

    /** Pull-to-refresh and load-more: the page [page] holds, of this list's category. */
    override fun onRefresh() {
        if (categoryId == "1") loadFirstCategoryRecords() else loadOtherCategoryRecords()
    }
}
