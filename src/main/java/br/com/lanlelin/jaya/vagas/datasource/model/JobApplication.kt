package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** The application the server created for a POST candidaturas. */
data class JobApplication(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "vaga_id") val jobId: Int = 0,
    @Json(name = "data_candidatura") val applicationDate: String = ""
)
