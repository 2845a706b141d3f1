package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/**
 * Body of a 422 answer to the sign-up: the message of each refused field (null when the field is
 * fine), and whether a duplicated document belongs to a curriculum.
 */
data class RegisterError(
    @Json(name = "errors") val errors: Errors = Errors()
) {
    data class Errors(
        @Json(name = "cpf") val cpf: String? = null,
        @Json(name = "identidade") val identity: String? = null,
        @Json(name = "data_nascimento") val dateBirth: String? = null,
        @Json(name = "documento") val document: String? = null,
        @Json(name = "curriculo") val isCurriculum: Boolean = false
    )
}
