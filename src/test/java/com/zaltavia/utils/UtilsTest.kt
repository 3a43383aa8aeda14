/*
 * The test stores one value of each primitive type in SPUtils and reads each back with a default
 * of the same type. It then checks that JsonUtils gives null or an empty list for blank text and
 * lets Gson's JsonParseException through for cut-off JSON.
 */
package com.zaltavia.utils

import com.google.gson.JsonParseException
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SP store and JSON reading on bad input. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    class Bean {
        var name: String? = null
    }

    @Test
    fun spStoreGivesBackEachTypeAndTheDefaultWhenAbsent() {
        val sp = SPUtils.getInstance()
        sp.put("key_s", "text")
        sp.put("key_i", 7)
        sp.put("key_l", 8L)
        sp.put("key_f", 1.5f)
        sp.put("key_b", true)
        assertEquals("text", sp["key_s", ""])
        assertEquals(7, sp.get<Int>("key_i", 0))
        assertEquals(8L, sp["key_l", 0L])
        // A delta of 0 makes the float comparison exact, which holds because 1.5 is exactly
        // representable in binary.
        assertEquals(1.5f, sp["key_f", 0f], 0f)
        assertEquals(true, sp["key_b", false])
        // The key was never put, so the default 3 comes back.
        assertEquals(3, sp.get<Int>("key_absent", 3))
    }

    @Test
    fun jsonUtilsGivesNullOrEmptyForBlankAndThrowsOnMalformedJson() {
        assertNull(JsonUtils.fromJson("  ", Bean::class.java))
        assertTrue(JsonUtils.parseList("", Bean::class.java).isEmpty())
        assertThrows(JsonParseException::class.java) { JsonUtils.fromJson("{\"name\":", Bean::class.java) }
        assertThrows(JsonParseException::class.java) { JsonUtils.parseList("[{\"name\"", Bean::class.java) }
    }
}
