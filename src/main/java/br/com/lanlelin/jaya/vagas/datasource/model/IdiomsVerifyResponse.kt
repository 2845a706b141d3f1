package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** Whether the account of an e-mail has to pick a language to log in, and which ones it may. */
data class IdiomsVerifyResponse(
    @Json(name = "idioma_obrigatorio") val requiredLanguage: Boolean? = null,
    @Json(name = "idiomas") val idiomsList: List<OptionItem> = emptyList()
)
