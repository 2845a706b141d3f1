package br.com.lanlelin.jaya.vagas.domain.services

import api.ErrorResponse
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import crypto.Logger
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import retrofit2.HttpException
import java.io.IOException

/**
 * Observer for use-case requests. A use case answers with its mapped response, or with an
 * ErrorResponse value for a non-2xx status, so onSuccess receives Any and subclasses sort it out.
 *
 * view gets the failure alerts; onAlertError, when given, is offered as the retry of
 * the failure alerts. The constructor values are kept under private names so that an inner
 * subscriber class still reaches its presenter's own `view`.
 */
open class ApiSubscriber(
    view: BaseView?,
    presenter: BasePresenter,
    onAlertError: AlertListener?
) : DisposableSingleObserver<Any>() {

    private val subscriberView: BaseView? = view
    private val ownerPresenter: BasePresenter = presenter
    private val retryListener: AlertListener? = onAlertError

    /**
     * Base handling of an answer, run first by subclasses before they sort the response out: it
     * is logged. Hiding the loading is left to each subclass, which knows which indicator it
     * showed.
     */
    override fun onSuccess(response: Any) {
        Logger.d("${javaClass.simpleName} answered with ${response.javaClass.simpleName}")
    }

    /**
     * Logs the failure. The alert comes from handleErrorResponse, which subclasses call when they
     * want one.
     */
    override fun onError(e: Throwable) {
        Logger.e("${javaClass.simpleName} request failed: ${e.javaClass.simpleName} ${e.message}")
    }

    /**
     * The server answered with an error status: the user is told the request failed and, with a
     * retry listener, may send it again.
     */
    open fun handleFailedResponse(errorBody: ErrorResponse) {
        Logger.e("${javaClass.simpleName} error response: ${errorBody.statusCode} ${errorBody.errorDescription}")
        RequestAlerts.showRequestFailure(subscriberView, retryListener)
    }

    /**
     * Shows the alert for an exception the request ended with: an error status goes through
     * handleFailedResponse; an I/O failure while the device is offline shows the connection alert;
     * anything else shows the request failure alert.
     */
    fun handleErrorResponse(e: Throwable) {
        when {
            e is ErrorResponse -> handleFailedResponse(e)
            e is HttpException -> handleFailedResponse(ErrorResponse(e.code(), e.message()))
            e is IOException && !ownerPresenter.netConnection.isThereInternetConnection() ->
                RequestAlerts.showConnectionFailure(subscriberView, retryListener)
            else -> RequestAlerts.showRequestFailure(subscriberView, retryListener)
        }
    }
}
