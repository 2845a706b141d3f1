package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** One page of the application history, grouped by month; total counts applications. */
data class HistoricListPage(
    @Json(name = "pagina") val page: Int = 0,
    @Json(name = "total") val total: Int = 0,
    @Json(name = "meses") val historicList: List<HistoricByMonths> = emptyList()
)
