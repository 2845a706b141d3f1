package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the account-management screen asks of its presenter.
 */
interface AccountManagementContract : SessionContract {
    /**
     * Asks the server whether an account-deletion request is already in progress; the answer
     * reaches the view through handleSolicitationResponse.
     */
    fun verifyDeletionAccountSolicitation()
}
