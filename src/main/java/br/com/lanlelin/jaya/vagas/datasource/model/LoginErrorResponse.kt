package br.com.lanlelin.jaya.vagas.datasource.model

import com.google.gson.annotations.SerializedName

/**
 * Body of a 403 from oauth/token, read with Gson. description holds comma-separated error keys
 * (see LoginErrorMessage).
 */
data class LoginErrorResponse(
    @SerializedName("error") val error: String? = null,
    @SerializedName("error_description") val description: String? = null
)
