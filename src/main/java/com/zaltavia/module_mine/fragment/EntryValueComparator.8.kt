/*
 * Orders map entries by their values in ascending order; compare casts both arguments to
 * Map.Entry, which fails for any other type.
 */
package com.zaltavia.module_mine.fragment

import java.util.Comparator
import java.util.Map

import kotlin.comparisons.compareValues

class EntryValueComparator<T> : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as Map.Entry<*, Long>).value, (p1 as Map.Entry<*, Long>).value)
    }
}
