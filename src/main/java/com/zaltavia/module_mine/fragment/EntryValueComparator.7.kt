/*
 * Sorts map entries by their Long value in ascending order, with nulls first; any element that is
 * not a Map.Entry throws ClassCastException.
 */
package com.zaltavia.module_mine.fragment

class EntryValueComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val e1 = o1 as Map.Entry<String, Long>
        val e2 = o2 as Map.Entry<String, Long>
        return compareValues(e1.value, e2.value)
    }
}
