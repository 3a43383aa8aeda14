package com.zaltavia.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date formatting and calendar arithmetic in the device time zone. */
object DateUtils {

    /** [time] rewritten from the pattern [from] to the pattern [to]; the text unchanged if it does not parse. */
    @JvmStatic
    fun timeSwitch(time: String?, from: String, to: String): String {
        if (time.isNullOrEmpty()) return ""
        return try {
            val date = SimpleDateFormat(from, Locale.getDefault()).parse(time) ?: return time
            SimpleDateFormat(to, Locale.getDefault()).format(date)
        } catch (e: ParseException) {
            time
        }
    }

    @JvmStatic
    fun getTimeFormat(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /** Calendar days from [begin] to [end] (negative when [end] is earlier). */
    @JvmStatic
    fun differentDays(begin: Date?, end: Date?): Int {
        if (begin == null || end == null) return 0
        val c1 = Calendar.getInstance().apply { time = begin }
        val c2 = Calendar.getInstance().apply { time = end }
        if (c1.after(c2)) return -differentDays(end, begin)
        val day1 = c1.get(Calendar.DAY_OF_YEAR)
        val day2 = c2.get(Calendar.DAY_OF_YEAR)
        val year1 = c1.get(Calendar.YEAR)
        val year2 = c2.get(Calendar.YEAR)
        if (year1 == year2) return day2 - day1
        var days = 0
        val c = Calendar.getInstance().apply { time = begin }
        for (year in year1 until year2) {
            c.set(Calendar.YEAR, year)
            days += c.getActualMaximum(Calendar.DAY_OF_YEAR)
        }
        return days + (day2 - day1)
    }

    @JvmStatic
    fun getYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /** The current month, 1 to 12. */
    @JvmStatic
    fun getMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1

    @JvmStatic
    fun getCurrentDayOfMonth(): Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
}
