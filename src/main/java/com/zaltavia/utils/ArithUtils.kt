package com.zaltavia.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Exact decimal arithmetic for money amounts. */
object ArithUtils {

    private const val DEFAULT_DIV_SCALE = 10

    /** [value] (a number or numeric text) with exactly two decimals, rounded half up; "0.00" if not numeric. */
    @JvmStatic
    fun formatTwo(value: Any?): String {
        val number = value?.toString()?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        return number.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    /** [v1] / [v2], rounded half up to [scale] decimals. */
    @JvmStatic
    @JvmOverloads
    fun div(v1: Double, v2: Double, scale: Int = DEFAULT_DIV_SCALE): Double {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        return BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), scale, RoundingMode.HALF_UP).toDouble()
    }

    /** [v] rounded half up to [scale] decimals. */
    @JvmStatic
    fun round(v: Double, scale: Int): Double {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        return BigDecimal(v.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()
    }
}
