package com.zaltavia.module_lorrorix

import java.util.Comparator

// Orders map entries by their Long value; null values sort first.
class WithdrawEntryValueComparator<T> : Comparator<T> {
    /**
     * Every element must be a Map entry, or the cast throws ClassCastException.
     */
    override fun compare(o1: T, o2: T): Int {
        var value1 = (o1 as (MutableMap.MutableEntry<String, Long?>)).value
        var value2 = (o2 as (MutableMap.MutableEntry<String, Long?>)).value
        // Keys are ignored, so entries with equal values compare as 0; values 5, null, 3 order as
        // null, 3, 5.
        return compareValues(value1, value2)
    }
}
