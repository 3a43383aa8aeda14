package com.zaltavia.frame.api.bean

import java.io.Serializable

class AylRecordListData : Serializable {

    class BusData : Serializable
}
