/*
 * Holds one virtual task under busData.task, with its image, price, name, try time, package name
 * and id.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /skin/virtualTask (CommonService.getVirtualTask). Gson fills the fields; each has
 * a default.
 */
data class SkinCpaTaskData(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    /**
     * Only package_name and id are renamed, so only they get hand-written getters. The other four
     * keep their default getters.
     */
    data class Task(
        var img: String = "",
        var price: String = "",
        var name: String = "",
        var try_time: String = "",
        @get:JvmName("package_nameValue") var package_name: String = "",
        @get:JvmName("idValue") var id: Int = 0
    ) : Serializable {

        fun getPackage_name(): String = package_name

        fun getId(): Int = id
    }

    /**
     * task defaults to an empty Task, never null, when built with defaults.
     */
    data class BusData(
        @get:JvmName("taskValue") var task: Task = Task()
    ) : Serializable {

        fun getTask(): Task = task
    }
}
