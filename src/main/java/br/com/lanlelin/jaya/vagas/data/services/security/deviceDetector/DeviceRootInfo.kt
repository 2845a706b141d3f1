package br.com.lanlelin.jaya.vagas.data.services.security.deviceDetector

/**
 * What RootDetectionTask finds out about the device.
 */
data class DeviceRootInfo(
    val soName: String,
    val soVersion: String,
    val deviceModel: String,
    val appVersion: String,
    val isDeviceRooted: Boolean
)
