package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results

import br.com.lanlelin.jaya.vagas.datasource.model.Job

/**
 * The jobs of a search result, in the order the API sent them.
 */
class SearchResultsList {
    var jobList: List<Job> = emptyList()
}
