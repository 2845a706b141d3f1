package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement

/**
 * State of an account-deletion request as the server reports it.
 */
enum class SolicitationResponse {
    /** A deletion request was already made and is being processed. */
    IN_PROGRESS,

    /** There is no deletion request for this account. */
    NOT_FOUND,

    /** The server could not be asked, or gave an unexpected answer. */
    ERROR_RESPONSE
}
