package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** The oldest app version the server still accepts, e.g. "14.0.0". */
data class MinVersion(
    @Json(name = "versao_minima") val minVersion: String = ""
) {
    /**
     * True when versionName is older than minVersion, comparing the dotted numbers one by one
     * ("14.2.0" < "14.10.0"; a missing part counts as 0). A missing or unreadable version is
     * never reported as too old.
     */
    fun isNotValid(versionName: String?): Boolean {
        val current = parts(versionName ?: return false) ?: return false
        val minimum = parts(minVersion) ?: return false
        for (i in 0 until maxOf(current.size, minimum.size)) {
            val c = current.getOrElse(i) { 0 }
            val m = minimum.getOrElse(i) { 0 }
            if (c != m) return c < m
        }
        return false
    }

    /** "14.2.0-beta" gives [14, 2, 0]; text without a leading number gives null. */
    private fun parts(version: String): List<Int>? {
        if (version.isBlank()) return null
        return version.trim().split('.').map { part ->
            part.takeWhile { it.isDigit() }.toIntOrNull() ?: return null
        }
    }
}
