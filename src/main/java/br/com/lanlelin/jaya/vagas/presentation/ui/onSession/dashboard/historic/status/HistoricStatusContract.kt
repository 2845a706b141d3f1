package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status

import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the application-status screen asks of its presenter.
 */
interface HistoricStatusContract : SessionContract {
    override fun onTakeView(view: BaseView)

    override fun detachView()

    /** Drops the view only; requests and the bus subscription go on until detachView. */
    fun detach()

    /** Loads the status timeline and the similar jobs of the application with this id, once. */
    fun getHistoricStatus(id: Int?)
}
