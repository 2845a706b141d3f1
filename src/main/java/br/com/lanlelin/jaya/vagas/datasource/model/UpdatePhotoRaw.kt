package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** Answer of the profile photo upload: where the new photo is. */
data class UpdatePhotoRaw(
    @Json(name = "foto") val photoUrl: String = ""
)
