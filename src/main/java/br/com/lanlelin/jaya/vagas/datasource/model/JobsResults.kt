package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** One page of a job search. */
data class JobsResults(
    @Json(name = "anuncios") val ads: List<Job> = emptyList(),
    @Json(name = "pagina_atual") val currentPage: Int = 1,
    @Json(name = "total_paginas") val totalPages: Int = 0,
    @Json(name = "quantidade") val quantity: Int = 0,
    @Json(name = "facetas") val facets: Facets? = null
)
