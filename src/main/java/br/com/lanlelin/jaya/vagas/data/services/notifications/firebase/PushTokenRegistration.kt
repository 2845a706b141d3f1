package br.com.lanlelin.jaya.vagas.data.services.notifications.firebase

/**
 * Registers this device's push token with the job-board API.
 */
interface PushTokenRegistration {
    fun sendRegistrationToServer(token: String)

    /** Stops a registration in flight; its result is no longer delivered. */
    fun stopRegisterDeviceWorker()
}
