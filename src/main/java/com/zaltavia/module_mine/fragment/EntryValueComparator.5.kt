/*
 * Orders map entries by their Long values, ascending; arguments that are not entries fail the
 * cast.
 */
package com.zaltavia.module_mine.fragment

class EntryValueComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as MutableMap.MutableEntry<String,Long>).value,(p1 as MutableMap.MutableEntry<String,Long>).value)
    }
}
