package br.com.lanlelin.jaya.vagas.domain.services

import api.ErrorResponse
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import crypto.Logger
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * Observer for a raw API call (Single<Response<T>>). Subclasses read the Response in onSuccess;
 * this class handles the failures: the request ending with an exception (onError) and an error
 * status (handleFailedResponse), each ending the loading and showing an alert on view, with
 * alertListener as the retry when given.
 *
 * The constructor values are kept under private names so that an inner observer class still
 * reaches its presenter's own members.
 */
abstract class ServiceObserver<T>(
    view: BaseView?,
    listener: BasePresenter,
    alertListener: AlertListener? = null
) : DisposableSingleObserver<Response<T>>() {

    private val observerView: BaseView? = view
    private val ownerPresenter: BasePresenter = listener
    private val retryListener: AlertListener? = alertListener

    /**
     * For requests without a screen: options says where failures are shown (by default nowhere).
     */
    constructor(options: ServiceOptions, listener: BasePresenter, alertListener: AlertListener? = null) :
        this(options.view, listener, alertListener)

    /**
     * Base handling of an answer: the loading ends, and an error status goes to
     * handleFailedResponse. Subclasses that read the Response themselves override this; they may
     * call it first.
     */
    override fun onSuccess(response: Response<T>) {
        if (response.isSuccessful) {
            observerView?.hideLoading()
        } else {
            handleFailedResponse(ErrorResponse(response.code(), response.message()))
        }
    }

    override fun onError(e: Throwable) {
        Logger.e("${javaClass.simpleName} request failed: ${e.javaClass.simpleName} ${e.message}")
        when {
            e is ErrorResponse -> handleFailedResponse(e)
            e is HttpException -> handleFailedResponse(ErrorResponse(e.code(), e.message()))
            else -> {
                observerView?.hideLoading()
                if (e is IOException && !ownerPresenter.netConnection.isThereInternetConnection()) {
                    RequestAlerts.showConnectionFailure(observerView, retryListener)
                } else {
                    RequestAlerts.showRequestFailure(observerView, retryListener)
                }
            }
        }
    }

    /**
     * The server answered with an error status: the loading ends and the user is told the request
     * failed.
     */
    open fun handleFailedResponse(errorBody: ErrorResponse) {
        Logger.e("${javaClass.simpleName} error response: ${errorBody.statusCode} ${errorBody.errorDescription}")
        observerView?.hideLoading()
        RequestAlerts.showRequestFailure(observerView, retryListener)
    }
}
