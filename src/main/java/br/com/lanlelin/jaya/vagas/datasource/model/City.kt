package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** A city found by the place search; description is the text shown, e.g. "Campinas - SP". */
data class City(
    @Json(name = "nome") val name: String = "",
    @Json(name = "descricao") val description: String = ""
)
