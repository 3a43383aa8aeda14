/*
 * Casts both items to map entries and sorts them by their Long values, ascending, with nulls
 * first.
 */
package com.zaltavia.module_mine.activity

import java.util.Comparator
import java.util.Map
import kotlin.comparisons.compareValues

class EntryValueComparator<T>: Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Map.Entry<*, Long>).value, (o2 as Map.Entry<*, Long>).value)
    }
}
