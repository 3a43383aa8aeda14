/*
 * Tells whether a collection is null or holds no elements.
 */
package com.zaltavia.utils

/** Null-safe list checks. */
object ListUtils {

    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()
}
