package com.zaltavia.utils.coder

import java.security.MessageDigest

/**
 * Digests for request signing. [encode] is the lower-case hex MD5 of the UTF-8 text (request
 * headers carry `encode(body + body.length)`), [getSHA256StrJava] the lower-case hex SHA-256.
 */
object MD5Coder {

    @JvmStatic
    fun encode(text: String?): String = hex("MD5", text ?: "")

    @JvmStatic
    fun getSHA256StrJava(text: String?): String = hex("SHA-256", text ?: "")

    /**
     * Sign of a zb login: the MD5 of the user id, the app id and the app's sign key written one
     * after the other.
     */
    @JvmStatic
    fun loginSign(id: Int, appId: Any?, key: Any?): String =
        encode(id.toString() + (appId ?: "") + (key ?: ""))

    /**
     * Sign of a partner request: the parameters sorted by name and written as `name=value`
     * joined by `&`, with the partner secret appended, then MD5. Parameters with an empty value
     * are left out.
     */
    @JvmStatic
    fun generateSignature(params: Map<String, String?>, secret: String?): String {
        val joined = params.keys.sorted()
            .filter { !params[it].isNullOrEmpty() }
            .joinToString("&") { "$it=${params[it]}" }
        return encode(joined + (secret ?: ""))
    }

    private fun hex(algorithm: String, text: String): String {
        val digest = MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            val v = b.toInt() and 0xff
            if (v < 0x10) sb.append('0')
            sb.append(Integer.toHexString(v))
        }
        return sb.toString()
    }
}
