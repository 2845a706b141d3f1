package br.com.lanlelin.jaya.vagas.domain.services

/**
 * Told by UserObserver how loading the logged user's data ended.
 */
interface UserDataCallback {
    /** The user data was loaded and stored. */
    fun userDataReceived()

    /** The user data could not be loaded or stored. */
    fun userDataFailed()
}
