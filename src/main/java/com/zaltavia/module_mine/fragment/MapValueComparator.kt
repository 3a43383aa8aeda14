package com.zaltavia.module_mine.fragment

import kotlin.comparisons.compareValues

// Orders map entries by their Long value, nulls first.
internal class MapValueComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Map.Entry<*, Long?>).value, (b as Map.Entry<*, Long?>).value)
    }
}
