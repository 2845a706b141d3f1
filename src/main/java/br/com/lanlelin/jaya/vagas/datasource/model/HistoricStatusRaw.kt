package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** The status timeline of one application: its job, the events so far and similar jobs. */
data class HistoricStatusRaw(
    @Json(name = "vaga") val job: Job = Job(),
    @Json(name = "eventos") val events: List<HistoricStatusEventRaw> = emptyList(),
    @Json(name = "vagas_similares") val similarJobs: List<Job> = emptyList()
)
