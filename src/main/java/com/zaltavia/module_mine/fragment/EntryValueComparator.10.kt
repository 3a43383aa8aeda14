/*
 * Orders Map.Entry values as nullable Longs, with nulls first; other element or value types throw
 * ClassCastException.
 */
package com.zaltavia.module_mine.fragment

import java.util.Comparator
import java.util.Map

// Map.Entry 比较器
class EntryValueComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues(
            (o as Map.Entry<*, *>).value as Long?,
            (o1 as Map.Entry<*, *>).value as Long?
        )
    }
}
