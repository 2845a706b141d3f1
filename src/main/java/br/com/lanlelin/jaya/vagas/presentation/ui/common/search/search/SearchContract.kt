package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import android.content.Context
import br.com.lanlelin.jaya.vagas.datasource.model.Filter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the search screen asks of SearchPresenter: role autocomplete from the local roles database
 * and the Filter a search starts with.
 */
interface SearchContract : SessionContract {

    fun startWorkerThreadDatabase()

    fun searchRolesFromDatabase(input: String)

    fun getFilter(context: Context?, place: String?, role: String): Filter
}
