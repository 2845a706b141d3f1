package br.com.lanlelin.jaya.vagas.presentation.ui.base

import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus
import crypto.Logger
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Lets a presenter send events to the app bus and listen to it.
 */
class RxBusPresenter(val rxBus: DeleteSavedSearchBus) {

    /**
     * Calls onEvent on the main thread for every event sent from now on, until the returned
     * Disposable is disposed.
     */
    fun executeRxBusObserver(onEvent: (BusObserverData) -> Unit): Disposable =
        rxBus.toObservable().subscribe(
            { onEvent(it) },
            { Logger.e("RxBusPresenter bus observer failed: ${it.message}") }
        )
}
