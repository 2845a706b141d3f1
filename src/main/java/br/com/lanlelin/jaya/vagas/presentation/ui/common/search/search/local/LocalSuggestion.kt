package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local

import android.content.Context
import br.com.lanlelin.jaya.vagas.R

/**
 * The whole-state options offered in the location search, one per Brazilian state. Choosing one
 * searches the whole state: SearchPresenter turns its value into the filter's locals.
 */
enum class LocalSuggestion(val stateName: String, val uf: String) {
    AC("Acre", "AC"),
    AL("Alagoas", "AL"),
    AP("Amapá", "AP"),
    AM("Amazonas", "AM"),
    BA("Bahia", "BA"),
    CE("Ceará", "CE"),
    DF("Distrito Federal", "DF"),
    ES("Espírito Santo", "ES"),
    GO("Goiás", "GO"),
    MA("Maranhão", "MA"),
    MT("Mato Grosso", "MT"),
    MS("Mato Grosso do Sul", "MS"),
    MG("Minas Gerais", "MG"),
    PA("Pará", "PA"),
    PB("Paraíba", "PB"),
    PR("Paraná", "PR"),
    PE("Pernambuco", "PE"),
    PI("Piauí", "PI"),
    RJ("Rio de Janeiro", "RJ"),
    RN("Rio Grande do Norte", "RN"),
    RS("Rio Grande do Sul", "RS"),
    RO("Rondônia", "RO"),
    RR("Roraima", "RR"),
    SC("Santa Catarina", "SC"),
    SP("São Paulo", "SP"),
    SE("Sergipe", "SE"),
    TO("Tocantins", "TO");

    /**
     * The text the user sees and picks, e.g. "São Paulo (todo o estado)".
     */
    fun getValue(context: Context): String =
        context.getString(R.string.local_suggestion_state, stateName)

    companion object {

        /**
         * True when value (as picked from the list, spaces around it ignored) is one of the
         * suggestions.
         */
        @JvmStatic
        fun isASuggestionValue(value: String, context: Context): Boolean =
            getSuggestionByValue(value, context) != null

        @JvmStatic
        fun getSuggestionByValue(value: String, context: Context): LocalSuggestion? =
            values().firstOrNull { it.getValue(context).equals(value.trim(), ignoreCase = true) }

        /**
         * The places a search for suggestion covers: the state itself.
         */
        @JvmStatic
        fun getFilters(context: Context, suggestion: LocalSuggestion): ArrayList<String> =
            arrayListOf(suggestion.stateName)
    }
}
