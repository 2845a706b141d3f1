package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local

import android.content.Context
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the location search screen asks of LocalSearchPresenter: state suggestions, location
 * autocomplete and the chosen location.
 */
interface LocalPresenter : SessionContract {

    fun bringSuggestions(context: Context)

    /**
     * Attaches the hosting activity (the fragment showing the list attaches with onTakeView).
     */
    fun onTakeActivityView(view: LocalActivityView)

    fun resetLocalSearch()

    fun retrieveLocal(): LocalData?

    fun saveLocal(localData: LocalData?)

    fun searchLocal(localStr: String)
}
