package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** Body of PATCH usuarios/{id}: the user's answer to the data-collection terms, and when. */
data class TermsAcceptance(
    @Json(name = "aceite_termos") val accepted: Boolean,
    @Json(name = "data_aceite") val acceptanceDate: String
)
