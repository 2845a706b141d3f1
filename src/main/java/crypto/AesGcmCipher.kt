package crypto

import android.util.Base64
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import validation.Base64Validator

class AesGcmCipher {

    companion object {
        private val staticIV = byteArrayOf(
            0x22, 0x42, 0x2D, 0x57, 0x17, 0x32,
            0x0C, 0x05, 0x4D, 0x0B, 0x16, 0x30
        )

        private const val algorithmTag = "GCM::"

        private fun buildInternalKey(): SecretKeySpec {
            val secret = "INTERNAL_AES_KEY_PLACEHOLDER"
            return SecretKeySpec(secret.toByteArray(), "AES")
        }

        /**
         * Decrypts the Master IV (Step 1: Recover the initialization vector)
         */
        private fun decryptMasterIVKey(): ByteArray {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, buildInternalKey(), GCMParameterSpec(128, staticIV))
            return cipher.doFinal(Base64.decode("Epw/nGwqOZ9oF5JLepUT3N5eNulMVfuvLpK5VtqX7RAqMNy/om9GUl1mWayUnnFo", Base64.NO_WRAP))
        }

        /**
         * Decrypts the Master Key (Step 2: Recover the key by using the Step 1 result)
         */
        private fun decryptMasterKey(): SecretKeySpec {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                buildInternalKey(),
                GCMParameterSpec(128, decryptMasterIVKey())
            )
            return SecretKeySpec(
                cipher.doFinal(Base64.decode("7Ju1iL/94908ScfW/XG3B5+X2o20S6TzA5SIVDqetXr0y1mHH5yAjNML+t1XadUq", Base64.NO_WRAP)),
                "AES"
            )
        }

        /**
         * Decrypts the initialization vector (Step 3: Recover the real IV by using the static IV)
         */
        private fun decryptRealIV(): ByteArray {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, buildInternalKey(), GCMParameterSpec(128, staticIV))
            return cipher.doFinal(Base64.decode("qVYFhg3ccCYWhA5gLohnM7I3rPgo+TOlG7EvNA==", Base64.NO_WRAP))
        }

        private fun isNotEncrypted(encryptedBase64: String) = Base64Validator.isNotBase64Encoded(encryptedBase64.removePrefix(algorithmTag))

        /**
         * The text hidden in ciphertext, or "" when there is none to read: empty or unencrypted
         * input, or a key or text the cipher rejects (this build carries a placeholder key).
         */
        fun decrypt(ciphertext: String): String {
            // Handle empty or unencrypted input immediately
            if (ciphertext.isEmpty() || isNotEncrypted(ciphertext)) return ""

            return try {
                decryptOrThrow(ciphertext)
            } catch (e: GeneralSecurityException) {
                ""
            } catch (e: IllegalArgumentException) {
                ""
            }
        }

        private fun decryptOrThrow(ciphertext: String): String {
            return if (ciphertext.startsWith(algorithmTag)) {
                val encrypted = ciphertext.removePrefix(algorithmTag)
                // STEP ONE: Decrypt Master Key
                val decryptedKey = decryptMasterKey()

                // STEP two: Decrypt the real IV
                val realIvBytes = decryptRealIV()

                // STEP three: Decrypt the actual data using the clear-text key and real IV
                val finalCipher = Cipher.getInstance("AES/GCM/NoPadding")
                finalCipher.init(
                    Cipher.DECRYPT_MODE,
                    decryptedKey,
                    GCMParameterSpec(128, realIvBytes)
                )

                val result = finalCipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP))
                return String(result).removeSurrounding("\"")
            } else {
                LegacyCryptoHelper.decrypt(ciphertext) ?: ""
            }
        }

        fun encrypt(plaintext: String): String {
            if (plaintext.isEmpty()) return ""

            val decryptedKey = decryptMasterKey()
            val realIvBytes = decryptRealIV()

            val finalCipher = Cipher.getInstance("AES/GCM/NoPadding")
            finalCipher.init(
                Cipher.ENCRYPT_MODE,
                decryptedKey,
                GCMParameterSpec(128, realIvBytes)
            )

            val encryptedBytes = finalCipher.doFinal(plaintext.toByteArray())
            return algorithmTag + Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        }
    }
}
