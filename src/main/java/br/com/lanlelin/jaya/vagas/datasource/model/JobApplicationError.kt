package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/**
 * Body of a 422 answer to POST candidaturas: why the application was refused, e.g.
 * {"errors":[{"code":"curriculo_incompleto","message":"..."}]}. An unreadable body is the empty
 * JobApplicationError().
 */
data class JobApplicationError(
    @Json(name = "errors") val errors: List<JobApplicationErrorItem> = emptyList()
)

data class JobApplicationErrorItem(
    @Json(name = "code") val code: String? = null,
    @Json(name = "message") val message: String? = null
)
