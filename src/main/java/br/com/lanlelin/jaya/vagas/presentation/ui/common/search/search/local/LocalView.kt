package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

/**
 * The location list as LocalSearchPresenter sees it. The items to show are in LocalViewModel.localList.
 */
interface LocalView : SessionView {

    fun showNonContentMessage()

    fun showFilterResults()

    fun showWaitMessage()

    fun showErrorMessage()
}
