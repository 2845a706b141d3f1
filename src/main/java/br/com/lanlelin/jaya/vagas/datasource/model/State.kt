package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** A state found by the place search, with its two-letter code. */
data class State(
    @Json(name = "nome") val name: String = "",
    @Json(name = "uf") val uf: String = ""
)
