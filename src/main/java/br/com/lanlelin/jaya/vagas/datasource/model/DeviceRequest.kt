package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/** Body of POST dispositivos_registrados: this device's push (FCM) token. */
data class DeviceRequest(
    @Json(name = "token") val token: String
)
