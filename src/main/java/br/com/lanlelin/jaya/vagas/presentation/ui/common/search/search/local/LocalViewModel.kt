package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local

import android.content.Context
import androidx.lifecycle.ViewModel
import api.LocaleResponseMapper
import java.text.Normalizer

/**
 * The location search's data: what the API answered for the typed prefix (localListRaw) and what
 * the list shows (localList).
 */
class LocalViewModel : ViewModel() {

    /**
     * Characters needed before the API is asked; only this prefix of the text is sent.
     */
    val minCharsCountToSearch: Int = 3

    val localListRaw: ArrayList<LocalData> = ArrayList()

    val localList: ArrayList<LocalData> = ArrayList()

    /**
     * Empties the shown list; the API data stays for local filtering.
     */
    fun cleanData() {
        localList.clear()
    }

    /**
     * Forgets the API data too, so the next search asks the API again.
     */
    fun resetLocalSearch() {
        localListRaw.clear()
        localList.clear()
    }

    fun addSuggestion(suggestion: LocalSuggestion, context: Context) {
        localList.add(LocalData(suggestion.getValue(context), suggestion.uf))
    }

    /**
     * Replaces the API data with the states and cities of response.
     */
    fun convertRawData(response: LocaleResponseMapper) {
        localListRaw.clear()
        response.locals?.let { locale ->
            locale.states.forEach { localListRaw.add(LocalData(it.name, it.uf)) }
            locale.cities.forEach { localListRaw.add(LocalData(it.name, it.description)) }
        }
    }

    /**
     * Fills localList with what matches text, accents and case ignored: the matching whole-state
     * suggestions first, then the API's states and cities, those starting with text before those
     * only containing it, each group in alphabetical order.
     */
    fun filterAndOrderData(text: String, context: Context) {
        val key = normalize(text)
        if (key.isEmpty()) return

        LocalSuggestion.values()
            .filter { normalize(it.stateName).contains(key) }
            .forEach { addSuggestion(it, context) }

        localListRaw
            .filter { normalize(it.name).contains(key) || normalize(it.description ?: "").contains(key) }
            .sortedWith(compareBy<LocalData> { !normalize(it.name).startsWith(key) }.thenBy { normalize(it.name) })
            .forEach { localList.add(it) }
    }

    private fun normalize(text: String): String =
        Normalizer.normalize(text.trim(), Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")
            .lowercase()
}
