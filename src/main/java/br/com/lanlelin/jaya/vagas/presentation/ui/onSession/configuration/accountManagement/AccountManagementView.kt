package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

interface AccountManagementView : SessionView {
    /**
     * Called with the state of the user's account-deletion request.
     */
    fun handleSolicitationResponse(response: SolicitationResponse)
}
