package br.com.lanlelin.jaya.vagas.datasource.model

import retrofit2.Response

/** The two answers the sign-up form waits for together: document types and countries. */
data class DocumentsAndCountries<D, C>(
    val docTypeResponse: Response<List<D>>,
    val countryResponse: Response<List<C>>
)
