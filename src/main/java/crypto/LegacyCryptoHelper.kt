package crypto

/**
 * Reader for values written by the cipher used before AES-GCM (values without the "GCM::"
 * prefix). This build ships no key for that older scheme, so no such value can be read: every
 * input gives null, and AesGcmCipher.decrypt then returns "".
 */
object LegacyCryptoHelper {

    fun decrypt(ciphertext: String): String? = null
}
