package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Time texts of the task SDK screens.
 * - Countdowns: a count of seconds (as text) becomes "HH:mm:ss" ([Format.HHmmss]) or
 *   "dd天HH:mm:ss" ([Format.dd天HHmmss]) — format / formatSeconds / formatTime / toTimeFormat.
 * - Dates: a timestamp (seconds or milliseconds) becomes "MM月dd日HH点" ([Format.MM月dd日HH点]) —
 *   formatMillis / formatTimestamp; formatTime(timestamp, pattern) takes any date pattern.
 */
object TimeUtil {

    enum class Format { HHmmss, dd天HHmmss, MM月dd日HH点 }

    /** The same formats under the name some screens use. */
    enum class TimeFormat { HHmmss, dd天HHmmss, MM月dd日HH点 }

    /** Request time: seconds since the epoch. */
    @JvmStatic
    fun getTimestamp(): Long = System.currentTimeMillis() / 1000

    @JvmStatic
    fun format(value: String?, format: Format): String = render(value, format.name)

    @JvmStatic
    fun format(value: String?, format: TimeFormat): String = render(value, format.name)

    @JvmStatic
    fun formatSeconds(value: String?, format: Format): String = render(value, format.name)

    @JvmStatic
    fun formatSeconds(value: String?, format: TimeFormat): String = render(value, format.name)

    @JvmStatic
    fun formatTime(value: String?, format: TimeFormat): String = render(value, format.name)

    @JvmStatic
    fun formatTime(value: String?, format: Format): String = render(value, format.name)

    fun formatTime(value: Long, format: Format): String = render(value.toString(), format.name)

    @JvmStatic
    fun toTimeFormat(value: String?, format: TimeFormat): String = render(value, format.name)

    /** A timestamp (seconds or milliseconds, as text) in the given date pattern; "" when unreadable. */
    @JvmStatic
    fun formatTime(timestamp: String?, pattern: String): String {
        val t = timestamp?.trim()?.toLongOrNull() ?: return ""
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(toMillis(t)))
    }

    @JvmStatic
    fun formatMillis(time: Long, format: Format): String = render(time.toString(), format.name)

    @JvmStatic
    fun formatTimestamp(time: Long, format: TimeFormat): String = render(time.toString(), format.name)

    /**
     * Whole minutes between two "yyyy-MM-dd HH:mm:ss" times (order does not matter); -1 when
     * either cannot be read.
     */
    @JvmStatic
    fun minutesBetween(first: String?, second: String?): Int {
        val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return try {
            val a = parser.parse(first ?: return -1)?.time ?: return -1
            val b = parser.parse(second ?: return -1)?.time ?: return -1
            (Math.abs(a - b) / 60000).toInt()
        } catch (e: Exception) {
            -1
        }
    }

    private fun render(value: String?, format: String): String {
        val number = value?.trim()?.toLongOrNull() ?: 0L
        return when (format) {
            "MM月dd日HH点" -> SimpleDateFormat("MM月dd日HH点", Locale.CHINA).format(Date(toMillis(number)))
            "dd天HHmmss" -> {
                val s = Math.max(number, 0)
                String.format(Locale.CHINA, "%02d天%02d:%02d:%02d", s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60)
            }
            else -> {
                val s = Math.max(number, 0)
                String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
            }
        }
    }

    /** Server times come in seconds; values past year 2286 in seconds are taken as milliseconds. */
    private fun toMillis(t: Long): Long = if (t < 10_000_000_000L) t * 1000 else t
}
