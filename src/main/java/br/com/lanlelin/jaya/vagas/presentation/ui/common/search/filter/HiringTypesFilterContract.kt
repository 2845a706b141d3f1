package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.filter

import br.com.lanlelin.jaya.vagas.datasource.model.FilterType
import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter

/**
 * What the hiring-type filter screen asks of its presenter.
 */
interface HiringTypesFilterContract : Presenter {

    /**
     * Sends one analytics event per hiring type chosen now that was not chosen before.
     */
    fun checkIfHasHiringTypesEventToSend(
        actualChosenHiringTypes: List<FilterType>,
        oldChosenHiringTypes: List<FilterType>
    )
}
