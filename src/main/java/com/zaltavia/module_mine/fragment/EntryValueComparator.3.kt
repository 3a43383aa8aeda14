/*
 * Orders map entries by their Long values in ascending order; keys are ignored.
 */
package com.zaltavia.module_mine.fragment

class EntryValueComparator<T> : Comparator<MutableMap.MutableEntry<T, Long>> {
    override fun compare(
        o1: MutableMap.MutableEntry<T, Long>,
        o2: MutableMap.MutableEntry<T, Long>
    ): Int {
        return compareValues<Long> (o1.value, o2.value)
    }
}
