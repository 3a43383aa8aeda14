/*
 * Orders map entries by their Long value in ascending order; the casts throw on non-entry
 * arguments.
 */
package com.zaltavia.module_lorrorix.fragment

import kotlin.comparisons.compareValues

class EntryValueComparator<T> : Comparator<T> {
    override fun compare(p: T, q: T): Int {
        return compareValues((p as Map.Entry<*, Long>).value, (q as Map.Entry<*, Long>).value)
    }
}
