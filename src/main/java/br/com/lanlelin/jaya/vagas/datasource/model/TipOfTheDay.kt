package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** The dashboard's article of the day; description holds its paragraphs. */
data class TipOfTheDay(
    @Json(name = "link") val idLink: String = "",
    @Json(name = "tempo_leitura") val readingTime: String = "",
    @Json(name = "foto") val photoUrl: String = "",
    @Json(name = "titulo") val title: String = "",
    @Json(name = "descricao") val description: List<String> = emptyList()
)
