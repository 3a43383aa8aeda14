/*
 * Sorts map entries by their Long values. compareValues places a null value before any non-null
 * value.
 */
package com.zaltavia.module_mine.fragment

import java.util.Map

class EntryValueComparator<T> : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        // A cast throws ClassCastException if an element is not a Map.Entry, or if its value is
        // not a Long.
        return compareValues(((p0 as (Map.Entry<*, *>)).value as Long?)
            , ((p1 as (Map.Entry<*, *>)).value as Long?))
    }
}
