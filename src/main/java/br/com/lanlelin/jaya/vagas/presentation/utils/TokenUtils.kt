package br.com.lanlelin.jaya.vagas.presentation.utils

import android.util.Base64
import java.text.Normalizer

/**
 * Token and text helpers.
 */
object TokenUtils {

    private val EXPIRATION = Regex("\"exp\"\\s*:\\s*(\\d+)")
    private val DIACRITICS = Regex("\\p{InCombiningDiacriticalMarks}+")

    /**
     * True when token can't be used: it is blank, or it is a JWT (with or without its "Bearer "
     * prefix) whose expiry time has passed. Other tokens are taken as valid.
     */
    @JvmStatic
    fun isNotAValidToken(token: String): Boolean {
        val raw = token.trim().removePrefix("Bearer ").trim()
        if (raw.isEmpty()) {
            return true
        }
        val parts = raw.split('.')
        if (parts.size != 3) {
            return false
        }
        val payload = try {
            String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            return true
        }
        val expiresAt = EXPIRATION.find(payload)?.groupValues?.get(1)?.toLongOrNull() ?: return false
        return expiresAt * 1000 <= System.currentTimeMillis()
    }

    /**
     * text without accents: "São Paulo" gives "Sao Paulo".
     */
    @JvmStatic
    fun removeAccents(text: String): String =
        DIACRITICS.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "")
}
