package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** The job-role names the search suggests. */
data class Roles(
    @Json(name = "cargos") val items: List<String> = emptyList()
)
