package app.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encryption of the signed task-platform requests. The key is the 8 characters TaskApiClient
 * builds (appKey[0:4] + session token[-4:]): DES/ECB/PKCS5Padding, Base64 without line breaks.
 */
object CryptoUtil {

    @JvmStatic
    fun encrypt(plain: String, key: String): String {
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(8), "DES"))
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
