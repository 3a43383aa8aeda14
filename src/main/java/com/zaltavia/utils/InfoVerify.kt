package com.zaltavia.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Checks of the personal data the real-name pages take. */
object InfoVerify {

    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    /**
     * Whether [id] is a valid mainland resident ID number: 18 characters, the first 17 digits,
     * a real birth date at 7-14 and the right check character (digit or X) at the end.
     */
    @JvmStatic
    fun isIDCard(id: String?): Boolean {
        val text = id?.trim()?.uppercase(Locale.ROOT) ?: return false
        if (!Regex("^[1-9]\\d{16}[0-9X]$").matches(text)) return false
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT).apply { isLenient = false }
        try {
            format.parse(text.substring(6, 14))
        } catch (e: ParseException) {
            return false
        }
        var sum = 0
        for (i in 0 until 17) sum += (text[i] - '0') * WEIGHTS[i]
        return CHECK_CODES[sum % 11] == text[17]
    }
}
