package app.task.api.ui

import java.math.BigDecimal
import java.math.RoundingMode

/** Money arithmetic of the task lists (BigDecimal, half-up rounding). */
object NumberUtils {

    @JvmStatic
    fun divide(a: Double, b: Double): Double =
        BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun round(value: Double, scale: Int): Double = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()

    /** Plain text without trailing zeros: 1.50 -> "1.5", 2.0 -> "2". */
    @JvmStatic
    fun format(value: Double): String = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()
}
