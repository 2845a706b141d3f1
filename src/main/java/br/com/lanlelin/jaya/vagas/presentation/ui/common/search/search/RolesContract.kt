package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the search screen asks of RolesPresenter: keep the local roles database filled and at most
 * a day old.
 */
interface RolesContract : SessionContract {

    fun startWorkerThreadDatabase()

    /**
     * Fetches the roles from the API when the local database has none.
     */
    fun verifyData()
}
