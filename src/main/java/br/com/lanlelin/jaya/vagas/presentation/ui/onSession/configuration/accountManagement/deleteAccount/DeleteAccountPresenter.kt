/*
 * Sends an account deletion request for the signed-in user and turns the outcome into one message
 * for the view. sendDeletionAccountSolicitation builds the call from the session's token and user
 * id and hands it, with AccountDeletionObserver, to the base presenter's subscription helper. The
 * observer reports success only on status 200, and logs the session out before it does so. The
 * view is set in onTakeView and cleared in detachView, so responses that arrive after detach reach
 * no view.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.deleteAccount

import api.ErrorResponse
import br.com.lanlelin.jaya.vagas.domain.services.ServiceObserver
import br.com.lanlelin.jaya.vagas.domain.services.ServiceOptions
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import io.reactivex.rxjava3.core.Single
import errors.RequestErrorMessages
import retrofit2.Response

class DeleteAccountPresenter: BasePresenter(), DeleteAccountContract {

    /**
     * Nullable so observer callbacks that run after detachView do nothing.
     */
    private var view: DeleteAccountView? = null
    /**
     * One observer instance, handed to every deletion request this presenter sends.
     */
    private val accountDeletionObserver = AccountDeletionObserver()

    override fun detachView() {
        view = null
        super.detachView()
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // The cast throws ClassCastException if the attached view is not a DeleteAccountView.
        this.view = view as DeleteAccountView
    }

    override fun sendDeletionAccountSolicitation() {
        // The lambda returns the same observer on each call rather than creating a new one.
        addSingleDisposable(callDeletionAccountSolicitation()) { accountDeletionObserver }
    }

    private fun callDeletionAccountSolicitation(): Single<Response<Void>> {
        val authorization = sessionManager.tokenAuthorization
        val userId = sessionManager.user!!.id
        return networkApi.deletionAccountRequest(authorization, userId)
    }

    inner class AccountDeletionObserver
        : ServiceObserver<Void>(ServiceOptions(), this@DeleteAccountPresenter, null) {

        // A failed response body gets the same error message as a transport error or an unmatched
        // status code.
        override fun handleFailedResponse(errorBody: ErrorResponse) {
            view?.handleSolicitationResponse(RequestErrorMessages.ACCOUNT_DELETION_ERROR)
        }

        override fun onError(e: Throwable) {
            view?.handleSolicitationResponse(RequestErrorMessages.ACCOUNT_DELETION_ERROR)
        }

        override fun onSuccess(response: Response<Void>) {
            when (response.code()) {
                200 -> {
                    // The session is cleared before the view is told, so the view reacts with the
                    // user already logged out.
                    sessionManager.logout(context)
                    view?.handleSolicitationResponse(RequestErrorMessages.ACCOUNT_DELETION_SUCCESS)
                }
                422 -> { // requisição já feita e em andamento
                    view?.handleSolicitationResponse(RequestErrorMessages.ACCOUNT_DELETION_IN_PROGRESS)
                }
                else -> {
                    // Only an exact 200 counts as success: a 204, though successful HTTP, lands
                    // here and shows the error message.
                    view?.handleSolicitationResponse(RequestErrorMessages.ACCOUNT_DELETION_ERROR)
                }
            }
        }

    }

}
