package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.deleteAccount

import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import errors.RequestErrorMessages

interface DeleteAccountView : BaseView {
    /**
     * Called with ACCOUNT_DELETION_SUCCESS (the user is already logged out), ACCOUNT_DELETION_IN_PROGRESS
     * (a request was made before) or ACCOUNT_DELETION_ERROR.
     */
    fun handleSolicitationResponse(message: RequestErrorMessages)
}
