package br.com.lanlelin.jaya.vagas.domain.usingcases

import api.ErrorResponse
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationError

/**
 * A refused job application (HTTP 422) with the reasons the server gave. It is an ErrorResponse,
 * so check for it before the plain ErrorResponse; its description joins the reasons' messages.
 */
class JobApplicationErrorResponse(
    statusCode: Int,
    val jobApplicationError: JobApplicationError
) : ErrorResponse(
    statusCode,
    jobApplicationError.errors.mapNotNull { it.message }.joinToString(", ")
)
