package br.com.lanlelin.jaya.vagas.datasource.model

import com.squareup.moshi.Json

/**
 * One step of an application's timeline. eventId is an api.EventType nameId ("vaga_publicada",
 * "curriculo_recebido"...); date is empty or null while the step has not happened.
 */
data class HistoricStatusEventRaw(
    @Json(name = "evento") val eventId: String = "",
    @Json(name = "data") val date: String? = null
)
