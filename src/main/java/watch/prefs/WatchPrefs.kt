/*
 * Persists a stay time and six watched flags through SPUtils. Each getter reads the store directly
 * and ignores the backing field, so callers always see the persisted value, and values survive
 * restarts. Absent keys read as 0L or false.
 */
package watch.prefs

import com.zaltavia.utils.sp.SPUtils

object WatchPrefs {

    /**
     * These strings are the persisted key names. Renaming one drops any value saved under the old
     * name.
     */
    const val KEY_STAYTIME = "key_staytime"
    const val KEY_ISWATCH_1 = "key_iswatch_1"
    const val KEY_ISWATCH_2 = "key_iswatch_2"
    const val KEY_ISWATCH_3 = "key_iswatch_3"
    const val KEY_ISWATCH_5 = "key_iswatch_5"
    const val KEY_ISWATCH_7 = "key_iswatch_7"
    const val KEY_ISWATCH_9 = "key_iswatch_9"

    /**
     * Reads default to 0 when nothing has been stored. The setter writes the store first and then
     * the backing field.
     */
    var stayTime: Long = 0L
        get() {
            return SPUtils.getInstance().get(KEY_STAYTIME, 0L)
        }
        set(value) {
            SPUtils.getInstance().put(KEY_STAYTIME, value)
            field = value
        }

    /**
     * Flags 1, 2, 3, 5, 7 and 9 all follow this read-through pattern. Their property names differ
     * in style, but each maps to its numbered KEY_ISWATCH constant.
     */
    var watch1: Boolean = false
        get() {
            return SPUtils.getInstance().get(KEY_ISWATCH_1, false)
        }
        set(value) {
            SPUtils.getInstance().put(KEY_ISWATCH_1,value)
            field = value
        }

    var watch2: Boolean = false
        get() {
            return SPUtils.getInstance().get(KEY_ISWATCH_2, false)
        }
        set(value) {
            SPUtils.getInstance().put(KEY_ISWATCH_2,value)
            field = value
        }

    var watch3: Boolean = false
        get() {
            return SPUtils.getInstance().get(KEY_ISWATCH_3, false)
        }
        set(value) {
            SPUtils.getInstance().put(KEY_ISWATCH_3,value)
            field = value
        }

    var watched5Value: Boolean = false
        get() {
            return SPUtils.getInstance().get(KEY_ISWATCH_5, false)
        }
        set(value) {
            SPUtils.getInstance().put(KEY_ISWATCH_5,value)
            field = value
        }

    var watched7: Boolean = false
        get() {
            return SPUtils.getInstance().get(KEY_ISWATCH_7, false)
        }
        set(value) {
            SPUtils.getInstance().put(KEY_ISWATCH_7,value)
            field = value
        }

    var is9Watched: Boolean = false
        get() {
            return SPUtils.getInstance().get(KEY_ISWATCH_9, false)
        }
        set(value) {
            SPUtils.getInstance().put(KEY_ISWATCH_9,value)
            field = value
        }
}
