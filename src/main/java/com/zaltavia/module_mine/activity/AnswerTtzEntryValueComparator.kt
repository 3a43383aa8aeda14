package com.zaltavia.module_mine.activity

/**
 * Orders map entries by their Long value.
 */
class AnswerTtzEntryValueComparator<T> : java.util.Comparator<T> {
    override fun compare(
        o: T,
        o2: T
    ): Int {
        // Both arguments must be Map.Entry. Sorts ascending, so values 3 and 7 compare negative.
        return compareValues((o as Map.Entry<String, Long>).value, (o2 as Map.Entry<String, Long>).value)
    }
}
