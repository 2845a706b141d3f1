package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.deleteAccount

import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter

/**
 * What the delete-account screen asks of its presenter.
 */
interface DeleteAccountContract : Presenter {
    /**
     * Sends the request to delete the logged-in user's account; the outcome reaches the view
     * through handleSolicitationResponse.
     */
    fun sendDeletionAccountSolicitation()
}
