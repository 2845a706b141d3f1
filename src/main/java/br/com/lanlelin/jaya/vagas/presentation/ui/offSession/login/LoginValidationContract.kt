package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login

import br.com.lanlelin.jaya.vagas.datasource.model.IdiomsVerifyResponse

/**
 * Answers of the e-mail pre-verification (OffSessionPresenter.verifyUser).
 */
interface LoginValidationContract {
    /** The server told which languages the account requires. */
    fun hasIdiomsToChoose(idiomsVerifyResponse: IdiomsVerifyResponse)

    /** The verification could not be done (network or parsing failure, or an error response). */
    fun idiomRequestErrorHandler()

    /** Nothing more to ask: the login can go on. */
    fun proceedLogin()
}
