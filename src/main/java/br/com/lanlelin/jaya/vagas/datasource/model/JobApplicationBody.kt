package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** Body of POST candidaturas: who applies to which job, and where the job was found. */
data class JobApplicationBody(
    @Json(name = "usuario_id") val userId: Int,
    @Json(name = "vaga_id") val jobId: Int,
    @Json(name = "fonte") val source: Int?
)
