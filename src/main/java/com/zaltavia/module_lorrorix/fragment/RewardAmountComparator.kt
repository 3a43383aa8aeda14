/*
 * Orders map entries by Long value, ascending with nulls first via compareValues; anything that is
 * not an entry or holds a non-Long value throws ClassCastException.
 */
package com.zaltavia.module_lorrorix.fragment

import java.util.Comparator
import java.util.Map

class RewardAmountComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as Map.Entry<*, *>).value as Long?, (second as Map.Entry<*, *>).value as Long?)
    }
}
