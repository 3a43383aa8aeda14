package com.zaltavia.frame.api.dto

import java.io.Serializable

/**
 * The business part of a [RespDTO] payload: `RespDTO<BusDataDTO<X>>` answers carry X under
 * `data.busData`.
 */
class BusDataDTO<T> : Serializable {

    @Suppress("UNCHECKED_CAST")
    @get:JvmName("busDataValue")
    @set:JvmName("busDataValue")
    var busData: T = null as T

    fun getBusData(): T = busData

    override fun toString(): String = "BusDataDTO(busData=$busData)"
}
