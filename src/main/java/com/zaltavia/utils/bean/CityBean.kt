package com.zaltavia.utils.bean

import java.io.Serializable

/** A city and its telephone area code, as the area code query lists them. */
class CityBean : Serializable {
    var name: String? = null
    var code: String? = null
}
