/*
 * Asks the server whether the signed-in user already has an account-deletion request and reports
 * the outcome to an AccountManagementView as a SolicitationResponse.
 * verifyDeletionAccountSolicitation builds the request from the session's token and user id. It
 * hands the request to addSingleDisposable together with the shared inner observer, whose
 * callbacks turn status codes, error bodies and thrown errors into IN_PROGRESS, NOT_FOUND or
 * ERROR_RESPONSE.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement

import br.com.lanlelin.jaya.vagas.domain.services.ServiceObserver
import br.com.lanlelin.jaya.vagas.domain.services.ServiceOptions
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter

import api.ErrorResponse

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class AccountDeletionPresenter: SessionPresenter(), AccountManagementContract
{
    private var view: AccountManagementView? = null
    private val accountDeletionObserver = AccountDeletionObserver()

    private fun callVerifySolicitation(): Single<Response<Void>>
    {
        // sessionManager.user must be set, or the !! throws a NullPointerException when no user is
        // logged in.
        return networkApi
            .verifyAccountDeletionSolicitation(sessionManager.tokenAuthorization, sessionManager.user!!.id)
    }

    override fun detachView()
    {
        // Once the view is cleared, any callback that arrives later finds null and does nothing,
        // because every observer callback goes through view?.
        view = null
        super.detachView()
    }

    override fun onTakeView(view: BaseView)
    {
        super.onTakeView(view)
        this.view = view as AccountManagementView
    }

    override fun verifyDeletionAccountSolicitation()
    {
        addSingleDisposable(callVerifySolicitation()) { accountDeletionObserver }
    }

    // A single observer instance is reused for every verification call.
    inner class AccountDeletionObserver: ServiceObserver<Void>(ServiceOptions(), this@AccountDeletionPresenter, null)
    {
        override fun onSuccess(response: Response<Void>)
        {
            // Any status not matched below, such as 401 or 204, falls through to ERROR_RESPONSE.
            val responseCode = response.code()

            if (responseCode == 200) // SOLICITATION IN PROGRESS
            {
                view?.handleSolicitationResponse(SolicitationResponse.IN_PROGRESS)
                return
            }

            // Validation and server errors are grouped with 404 and treated as meaning no pending
            // request, not as failures.
            if (responseCode == 404 || responseCode == 422 ||
                responseCode == 500 || responseCode == 503) // NOT FOUND
            {
                view?.handleSolicitationResponse(SolicitationResponse.NOT_FOUND)
                return
            }

            // ERROR ACTION
            view?.handleSolicitationResponse(SolicitationResponse.ERROR_RESPONSE)
        }

        /**
         * Error bodies and thrown errors both end up as ERROR_RESPONSE, so the view cannot tell
         * them apart.
         */
        override fun handleFailedResponse(errorBody: ErrorResponse)
        {
            // ERROR ACTION
            view?.handleSolicitationResponse(SolicitationResponse.ERROR_RESPONSE)
        }

        override fun onError(e: Throwable)
        {
            // ERROR ACTION
            view?.handleSolicitationResponse(SolicitationResponse.ERROR_RESPONSE)
        }
    }
}
