/*
 * Pages the application history into a RecyclerView. items is the single list the adapter reads
 * through its lambda, and updateHistoricList either replaces it (first page) or appends to it. The
 * loading flag gates the scroll listener so reaching the bottom asks for one next page at a time.
 * The presenter sets the flag through setLoading, and either hiding call clears it. After each
 * page the merged list is copied back to the presenter as historicAllList.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.HistoricListSection
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricByMonths
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricItem
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.RowsAdapter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status.HistoricStatusActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status.historicRow
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.row
import org.koin.android.ext.android.inject

/**
 * The whole application history, a header per month. Reaching the end of the list loads the next
 * page; pulling down loads the first page again, as does a new application.
 */
class HistoricListScreen : BaseSessionActivity(), HistoricListView {

    private val presenter: HistoricListPresenter by inject()
    /**
     * Mutated in place and never reassigned, because the adapter reads it through a lambda on
     * every bind.
     */
    private val items = mutableListOf<HistoricByMonths.HistoricByMonthsItem>()
    private var loading = false
    private lateinit var refresh: SwipeRefreshLayout
    /**
     * Sections get the header layout and any other type gets the row layout. A click opens the
     * status screen only when the value is a HistoricItem, so headers ignore taps.
     */
    private val adapter = RowsAdapter(
        { items },
        { if (it.type == HistoricListItemType.SECTION_TYPE) R.layout.home_section else R.layout.home_row },
        { item -> (item.value as? HistoricItem)?.let { HistoricStatusActivity.open(this, it.id) } }
    ) { view, item ->
        when (val value = item.value) {
            is HistoricListSection -> view.row("${value.month} ${value.year}")
            is HistoricItem -> view.historicRow(value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.historic_list_screen)
        setTitle(R.string.historic_card_title)
        refresh = view(R.id.historic_list_refresh)
        refresh.setOnRefreshListener { presenter.getHistoric(true) }
        view<RecyclerView>(R.id.historic_list_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HistoricListScreen.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Asks for the next page only when no page is loading, a first page has
                    // arrived (an empty list never pages), and the list cannot scroll further down
                    // (direction 1).
                    if (!loading && items.isNotEmpty() && !recyclerView.canScrollVertically(1)) {
                        presenter.getHistoric(false)
                    }
                }
            })
        }
        presenter.onTakeView(this)
        presenter.createUpdateObserver()
        // The first page is requested after the observer is created, so an application made
        // meanwhile still triggers a reload.
        presenter.getHistoric(true)
    }

    override fun onDestroy() {
        presenter.detachView()
        presenter.detach()
        super.onDestroy()
    }

    override fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    override fun showLoading() {
        refresh.isRefreshing = true
    }

    override fun hideLoading() {
        refresh.isRefreshing = false
        // Clears the flag here as well, so ending a pull-down load also re-enables paging.
        loading = false
    }

    override fun showFooterLoading() {
        view<View>(R.id.historic_list_footer).visibility = View.VISIBLE
    }

    override fun hideFooterLoading() {
        view<View>(R.id.historic_list_footer).visibility = View.GONE
        loading = false
    }

    override fun cancelFooterLoading() = hideFooterLoading()

    override fun updateHistoricList(list: List<HistoricByMonths.HistoricByMonthsItem>, isFirstPage: Boolean) {
        if (isFirstPage) items.clear()
        // A month split between two pages keeps a single header.
        val lastSection = items.lastOrNull { it.type == HistoricListItemType.SECTION_TYPE }?.value
        // Only index 0 of a page is checked against the last header already shown. If items end
        // with the header for month M and the new page starts with that same header (by equals),
        // it is dropped and the rows join the existing section. On a first page items were just
        // cleared, so lastSection is null and nothing is dropped.
        items.addAll(list.filterIndexed { index, item -> index > 0 || item.value != lastSection })
        // Hands over a copy, so later changes to items don't alter the presenter's list.
        presenter.historicAllList = items.toList()
        adapter.notifyDataSetChanged()
        // Both loaders are hidden, since a page may have been started by either a refresh or the
        // footer.
        hideLoading()
        hideFooterLoading()
    }
}
