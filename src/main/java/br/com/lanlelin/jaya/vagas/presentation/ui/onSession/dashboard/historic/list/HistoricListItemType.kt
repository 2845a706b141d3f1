package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list

/**
 * The kinds of entries in the application-history list: a month header, or one application.
 */
enum class HistoricListItemType {
    SECTION_TYPE,
    ROW_TYPE
}
