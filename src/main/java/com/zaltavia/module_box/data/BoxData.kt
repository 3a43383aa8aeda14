/*
 * Holds the serializable records of the toolbox queries: provinces with their city area codes,
 * postcode rows, and the formatted weight result.
 */
package com.zaltavia.module_box.data

import com.zaltavia.utils.bean.CityBean
import java.io.Serializable

/** 区号查询的一个省份：编号、名称和它的城市区号（assets/box_area_code.json） */
class ProvinceData : Serializable {
    var id: String = ""
    var name: String = ""
    /**
     * Starts as an empty list, so a province whose JSON has no cities field still gives an empty
     * detail list.
     */
    var cities: List<CityBean> = emptyList()
}

/** 邮编查询的一条记录：省、市、区县和邮编（assets/box_postcode.json） */
class PostcodeData : Serializable {
    var province: String = ""
    var city: String = ""
    var town: String = ""
    var zipcode: String = ""
}

/** 标准体重计算结果：理想体重（公斤）、BMI 和体型等级 */
class StandardWeightData(val idealweight: String, val bmi: String, val level: String) : Serializable
