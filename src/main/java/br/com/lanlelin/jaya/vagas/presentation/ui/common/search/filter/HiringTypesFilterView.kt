package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.filter

import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView

/**
 * The hiring-type filter screen as HiringTypesFilterPresenter sees it.
 */
interface HiringTypesFilterView : BaseView {

    /**
     * Logs that the user chose the hiring type value.
     */
    fun sendHiringTypeToAnalytics(value: String?)
}
