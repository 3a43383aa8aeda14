package com.zaltavia.module_mine.fragment

import kotlin.comparisons.compareValues

// Orders map entries by their Long value
internal class EntryValueComparator<T> : Comparator<T> {
    /**
     * Both arguments must be map entries or the cast throws. compareValues puts null values first.
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as MutableMap.MutableEntry<*, Long>).value,
        (o2 as MutableMap.MutableEntry<*, Long>).value
    )

}
