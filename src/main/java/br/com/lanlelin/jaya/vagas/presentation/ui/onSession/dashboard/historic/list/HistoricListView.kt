package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list

import br.com.lanlelin.jaya.vagas.datasource.model.HistoricByMonths
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

interface HistoricListView : SessionView {
    /** True while a page is being loaded, so the list doesn't ask for another one. */
    fun setLoading(isLoading: Boolean)

    /** Shows the loader at the end of the list, for a page after the first. */
    fun showFooterLoading()

    fun hideFooterLoading()

    /** The user declined to retry a page while offline: the footer loader goes away. */
    fun cancelFooterLoading()

    /**
     * Shows list, section headers and rows as HistoricListItemType says. The first page replaces
     * what is shown; any other page is appended to it.
     */
    fun updateHistoricList(list: List<HistoricByMonths.HistoricByMonthsItem>, isFirstPage: Boolean)
}
