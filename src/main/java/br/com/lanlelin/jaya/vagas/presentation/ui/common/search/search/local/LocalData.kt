package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local

/**
 * One location of the list: a state suggestion, a state or a city. name is what goes into the
 * search's place; description is the second line (the UF of a state, "city - UF" of a city).
 * The chosen one is persisted as JSON under this class name.
 */
data class LocalData(
    val name: String,
    val description: String? = null
)
