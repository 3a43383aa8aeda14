package com.zaltavia.utils

import com.google.gson.JsonParseException
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

/** The SP store, the request signature and JSON reading on bad input. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    class Bean {
        var name: String? = null
    }

    @Test
    fun spStoreGivesBackEachTypeAndTheDefaultWhenAbsent() {
        val sp = SPUtils.getInstance()
        sp.put("h14_s", "text")
        sp.put("h14_i", 7)
        sp.put("h14_l", 8L)
        sp.put("h14_f", 1.5f)
        sp.put("h14_b", true)
        assertEquals("text", sp["h14_s", ""])
        assertEquals(7, sp.get<Int>("h14_i", 0))
        assertEquals(8L, sp["h14_l", 0L])
        assertEquals(1.5f, sp["h14_f", 0f], 0f)
        assertEquals(true, sp["h14_b", false])
        assertEquals(3, sp.get<Int>("h14_absent", 3))
    }

    @Test
    fun requestSignatureIsTheMd5HexOfBodyAndItsLength() {
        val body = "{\"user_id\":12,\"name\":\"测试\"}"
        val signed = body + body.length
        val expected = MessageDigest.getInstance("MD5").digest(signed.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }
        assertEquals(expected, MD5Coder.encode(signed))
    }

    @Test
    fun jsonUtilsGivesNullOrEmptyForBlankAndThrowsOnMalformedJson() {
        assertNull(JsonUtils.fromJson("  ", Bean::class.java))
        assertTrue(JsonUtils.parseList("", Bean::class.java).isEmpty())
        assertThrows(JsonParseException::class.java) { JsonUtils.fromJson("{\"name\":", Bean::class.java) }
        assertThrows(JsonParseException::class.java) { JsonUtils.parseList("[{\"name\"", Bean::class.java) }
    }
}
