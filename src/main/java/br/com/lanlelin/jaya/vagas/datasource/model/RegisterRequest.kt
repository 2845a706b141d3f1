package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** Body of the sign-up (POST usuarios). identity is the login (e-mail). */
data class RegisterRequest(
    @Json(name = "identidade") val identity: String,
    @Json(name = "senha") val password: String,
    @Json(name = "nome") val name: String? = null,
    @Json(name = "cpf") val cpf: String? = null,
    @Json(name = "data_nascimento") val dateBirth: String? = null,
    @Json(name = "pais_id") val countryId: Int? = null,
    @Json(name = "tipo_documento_id") val docTypeId: Int? = null,
    @Json(name = "documento") val document: String? = null
)
