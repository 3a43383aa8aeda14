package com.zaltavia.frame.api.dto

import java.io.Serializable

data class MrzdListData(
    @get:JvmName("resultValue") var result: ResultBean = ResultBean()
) : Serializable {

    fun getResult(): ResultBean = result

    data class ResultBean(
        @get:JvmName("orderListValue") var orderList: String = "",
        @get:JvmName("applyOrderValue") var applyOrder: ApplyOrder = ApplyOrder()
    ) : Serializable {

        fun getOrderList(): String = orderList

        fun getApplyOrder(): ApplyOrder = applyOrder
    }

    data class ApplyOrder(
        @set:JvmName("ingValue") var ing: String = "",
        var isIng: String = ""
    ) : Serializable {

        fun setIng(value: String) {
            ing = value
        }
    }
}
