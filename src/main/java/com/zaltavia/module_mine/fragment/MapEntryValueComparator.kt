/*
 * A comparator that casts both arguments to Map.Entry<String, Long> and orders them by value,
 * ascending, with null values sorted first.
 */
package com.zaltavia.module_mine.fragment

import kotlin.comparisons.compareValues

//按map中value排序
class MapEntryValueComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Map.Entry<String, Long>).value, (o2 as Map.Entry<String, Long>).value)
    }
}
