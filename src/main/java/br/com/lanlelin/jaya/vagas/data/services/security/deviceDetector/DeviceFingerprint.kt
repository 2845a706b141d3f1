/*
 * Carries the device data posted to the API. Moshi writes each property under its @Json name, and
 * the secondary constructor copies a DeviceRootInfo field by field.
 */
package br.com.lanlelin.jaya.vagas.data.services.security.deviceDetector

import com.squareup.moshi.Json

/**
 * The device data sent to the API (JobsApi.sendDeviceData body).
 */
data class DeviceFingerprint(
    @Json(name = "so_nome") val soName: String,
    @Json(name = "so_versao") val soVersion: String,
    @Json(name = "modelo_dispositivo") val deviceModel: String,
    @Json(name = "versao_app") val appVersion: String,
    @Json(name = "dispositivo_com_root") val isDeviceRooted: Boolean
) {
    constructor(info: DeviceRootInfo) : this(
        info.soName,
        info.soVersion,
        info.deviceModel,
        info.appVersion,
        info.isDeviceRooted
    )
}
