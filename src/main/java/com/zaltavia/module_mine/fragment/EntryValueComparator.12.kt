/*
 * Orders Map.Entry objects by their Long values, smallest first.
 */
package com.zaltavia.module_mine.fragment

import kotlin.comparisons.compareValues

internal class EntryValueComparator<T> : java.util.Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Each argument must be a Map.Entry with a Long or null value, or the casts throw
        // ClassCastException. compareValues ranks null before any number, so values 3 and 7 give a
        // negative result.
        return compareValues((o1 as Map.Entry<*, *>).value as Long?, (o2 as Map.Entry<*, *>).value as Long?)
    }

}
