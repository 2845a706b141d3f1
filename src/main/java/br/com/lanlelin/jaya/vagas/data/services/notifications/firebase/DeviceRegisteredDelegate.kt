package br.com.lanlelin.jaya.vagas.data.services.notifications.firebase

/**
 * Told how the push-token registration with the API ended.
 */
interface DeviceRegisteredDelegate {
    fun onErrorDeviceRegistered()

    /** [code] is the HTTP status the API answered with. */
    fun onSuccessDeviceRegistered(code: Int)
}
