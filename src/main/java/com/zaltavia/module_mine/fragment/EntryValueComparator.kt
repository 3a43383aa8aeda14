/*
 * Orders map entries by their Long values, smallest first.
 */
package com.zaltavia.module_mine.fragment

import java.util.Comparator
import kotlin.comparisons.compareValues

class EntryValueComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Each argument is cast to a String?-keyed Long entry, and any other type throws
        // ClassCastException.
        return compareValues((o1 as MutableMap.MutableEntry<String?, Long>).value,
            (o2 as MutableMap.MutableEntry<String?, Long>).value)
    }
}
