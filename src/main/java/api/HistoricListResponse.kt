/*
 * Maps a HistoricListPage into its page number, its total and a flat list for a sectioned list
 * view. The secondary constructor copies page and total, then flattens the months through
 * transformInSectionsList. The no-argument constructor leaves zeros and an empty list.
 * createResponse on any instance builds a new response from a page and returns null for a null
 * page.
 */
package api

import br.com.lanlelin.jaya.vagas.datasource.model.HistoricByMonths
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricListPage
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListItemType

 class HistoricListResponse(): ResponseMapper<HistoricListPage>(){
    var page: Int = 0
    var total: Int = 0
    var historicList: List<HistoricByMonths.HistoricByMonthsItem> = emptyList()

    constructor(historicListPage: HistoricListPage): this(){
        this.page=historicListPage.page
        this.total=historicListPage.total

        val historicListItems = historicListPage.historicList
        this.historicList= transformInSectionsList(historicListItems)
    }

    override fun createResponse(page: HistoricListPage?): HistoricListResponse? {
        return page?.let { HistoricListResponse(it) }
    }

    companion object {
        /**
         * For example, two months holding 2 and 0 items give four entries: header, row, row,
         * header. A month with no items still gets its header.
         */
        private fun transformInSectionsList(list: List<HistoricByMonths>): List<HistoricByMonths.HistoricByMonthsItem> {
            val sectionsList = mutableListOf<HistoricByMonths.HistoricByMonthsItem>()

            // Each month becomes a section header followed by one row per item
            list.map { months ->
                sectionsList.add(HistoricByMonths.HistoricByMonthsItem().newInstance(HistoricListItemType.SECTION_TYPE, HistoricListSection(months.month, months.year)))
                months.historicItems.map {
                    sectionsList.add(HistoricByMonths.HistoricByMonthsItem().newInstance(HistoricListItemType.ROW_TYPE, it))
                }
            }
            return sectionsList
        }
    }
}
