package br.com.lanlelin.jaya.vagas.datasource.model

/**
 * One event on the app-wide bus (DeleteSavedSearchBus): what happened and, for some types, its
 * subject (the saved search, the applied job id...).
 */
data class BusObserverData(
    val type: ObserverTypes,
    val data: Any?
)
