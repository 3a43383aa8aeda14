/*
 * Orders map entries by their Long values ascending; compareValues puts null first.
 */
package com.zaltavia.module_mine.fragment

class EntryValueComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Map.Entry<*, *>).value as Long?, (o2 as Map.Entry<*, *>).value as Long?)
    }

}
