package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** The dashboard's history card: how many applications the user has and the latest ones. */
data class HistoricCard(
    @Json(name = "quantidade_candidaturas") val countJobs: Int = 0,
    @Json(name = "candidaturas") val historicItems: List<HistoricItem> = emptyList()
)
