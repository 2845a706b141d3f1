package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** A recent search as the server keeps it. */
data class RecentSearchRaw(
    @Json(name = "cargo") val role: String? = null,
    @Json(name = "local") val local: String? = null
)
