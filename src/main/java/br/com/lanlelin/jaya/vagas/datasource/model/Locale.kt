package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** The places matching a search text. Not java.util.Locale: import it by its full name. */
data class Locale(
    @Json(name = "estados") val states: List<State> = emptyList(),
    @Json(name = "cidades") val cities: List<City> = emptyList()
)
