/*
 * Lists the jobs of a search and lets the user reorder, refilter and save it, while
 * SearchResultsPresenter holds the filter, order, facets and pages. onCreate wires the views,
 * gives the presenter the Filter and saved search from the intent, then asks for the first page.
 * Scrolling to the end asks for the next pages. Changing the order or returning from
 * SearchFilterActivity clears the list and starts again from the first page. The presenter calls
 * back through SearchResultsView to fill the list, header, footer, empty view and notifications
 * switch.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.datasource.model.Filter
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch
import br.com.lanlelin.jaya.vagas.datasource.model.SearchOrder
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.ExtrasReader
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.JobsAdapter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details.SearchDetailsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.filter.SearchFilterActivity
import org.koin.android.ext.android.inject
import search.SearchTypeView

/**
 * The jobs found for a Filter: total and order on top, pages added as the list reaches its end,
 * filters from the result's facets, and the switch that saves the search (new-job notifications)
 * or deletes it.
 */
class SearchResultsActivity : BaseSessionActivity(), SearchResultsView {

    private val presenter: SearchResultsPresenter by inject()

    private lateinit var header: TextView
    private lateinit var order: TextView
    private lateinit var notifications: CompoundButton
    private lateinit var footer: View
    private lateinit var empty: View
    /**
     * True from showFooterLoading to hideFooterLoading, so scrolling does not ask for the same
     * page twice.
     */
    private var loadingMore = false
    /**
     * Tapping a job opens its details.
     */
    private val jobs = JobsAdapter { startActivity(SearchDetailsActivity.intent(this, it, SearchTypeView.SEARCH)) }

    /**
     * Without a session, the switch is set back to off and a message is shown. Otherwise the
     * switch is disabled until the presenter answers: setNotifications re-enables it on success,
     * and failedSavedSearch or failedDeleteSavedSearch re-enables it on failure.
     */
    private val notificationsListener = CompoundButton.OnCheckedChangeListener { button, on ->
        if (!mainPresenter.sessionManager.isLogged()) {
            setNotifications(false)
            showMessage(getString(R.string.results_login_to_save))
        } else {
            button.isEnabled = false
            if (on) presenter.saveSearch() else presenter.deleteSearch()
        }
    }

    /**
     * A result that carries no Filter, such as the back button, changes nothing.
     */
    private val openFilters = registerForActivityResult(StartActivityForResult()) { result ->
        (result.data?.extras?.let { ExtrasReader.getSearchResultsFilterFromBundle(it) } as? Filter)?.let {
            // While there are results, keeps their facets before the new search replaces them.
            if (!presenter.isEmptyList()) presenter.previousFacets = presenter.facets()
            presenter.filter = it
            startNewSearch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_results_activity)
        header = view(R.id.results_header)
        order = view(R.id.results_order)
        notifications = view(R.id.results_notifications)
        footer = view(R.id.results_footer)
        empty = view(R.id.results_empty)
        view<RecyclerView>(R.id.results_list).apply {
            layoutManager = LinearLayoutManager(this@SearchResultsActivity)
            adapter = jobs
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false once the list's end is reached. The other
                    // checks skip an empty list, the last page and a request already in flight.
                    if (!loadingMore && jobs.itemCount > 0 && presenter.hasPagination() && !list.canScrollVertically(1)) {
                        presenter.getMoreJobs(true)
                    }
                }
            })
        }

        // The view is attached before the filter and saved search are set and before the first
        // page is asked for.
        presenter.onTakeView(this)
        presenter.filter = ExtrasReader.getSearchResultsFilterFromIntent(intent) as? Filter ?: Filter()
        presenter.savedSearch = intent.extras?.let { ExtrasReader.getSearchResultsBundleSavedSearch(it) } as? SavedSearch
        // Sets the switch without starting a save or a delete.
        setNotifications(presenter.isThereSavedSearch())
        order.setOnClickListener {
            // Toggles between relevance and most recent, then reruns the search.
            val type = presenter.searchOrder().orderType
            presenter.updateSearchOrder(
                SearchOrder(if (type == SearchOrder.OrderType.RELEVANCE) SearchOrder.OrderType.MOST_RECENT else SearchOrder.OrderType.RELEVANCE)
            )
            startNewSearch()
        }
        view<View>(R.id.results_filters).setOnClickListener {
            openFilters.launch(
                Intent(this, SearchFilterActivity::class.java)
                    .putExtra(FILTER, presenter.filter)
                    .putExtra(FILTER_FACETS, if (presenter.needUsePreviousFacets()) presenter.previousFacets else presenter.facets())
            )
        }
        presenter.getMoreJobs(false)
    }

    override fun onDestroy() {
        // detachView cancels the requests, and detach then also releases the bus observer and the
        // view.
        presenter.detachView()
        presenter.detach()
        super.onDestroy()
    }

    override fun showFooterLoading() {
        loadingMore = true
        footer.visibility = View.VISIBLE
    }

    override fun hideFooterLoading(position: Int, isError: Boolean) {
        loadingMore = false
        footer.visibility = View.GONE
    }

    override fun enableNotifications() = setNotifications(true)

    override fun disableNotifications() = setNotifications(false)

    override fun disableNotificationsIfNeeded(data: Any) {
        if (presenter.isSameSavedSearch(data)) disableNotifications()
    }

    override fun updateJobItem(job: Job) = jobs.update(job)

    override fun startNewSearch() {
        // Empties the list before asking for the first page, so old jobs do not stay above the new
        // ones.
        jobs.replace(emptyList())
        presenter.getMoreJobs(false)
    }

    override fun continuePagination() = presenter.getMoreJobs(true)

    override fun failedDeleteSavedSearch() {
        notifications.isEnabled = true
    }

    override fun failedSavedSearch() {
        notifications.isEnabled = true
    }

    override fun hideEmptyView() {
        empty.visibility = View.GONE
    }

    override fun showEmptyView() {
        empty.visibility = View.VISIBLE
    }

    override fun updateHeader(totalItems: Int, searchOrder: SearchOrder) {
        header.text = resources.getQuantityString(R.plurals.results_total, totalItems, totalItems)
        order.setText(
            if (searchOrder.orderType == SearchOrder.OrderType.RELEVANCE) R.string.results_order_relevance
            else R.string.results_order_recent
        )
    }

    override fun buildInitialItems(results: SearchResultsList) = jobs.replace(results.jobList)

    override fun addMoreItems(results: SearchResultsList, offset: Int) = jobs.append(results.jobList)

    /**
     * The listener is removed while the state is set, so only user taps save or delete the search.
     * The switch is also re-enabled.
     */
    private fun setNotifications(on: Boolean) {
        notifications.setOnCheckedChangeListener(null)
        notifications.isChecked = on
        notifications.isEnabled = true
        notifications.setOnCheckedChangeListener(notificationsListener)
    }

    companion object {
        const val FILTER = "searchResultsBundleFilter"
        const val FILTER_FACETS = "searchResultsBundleFilterFacets"
        const val SAVED_SEARCH = "searchResultsBundleSavedSearch"

        /** The results of filter; savedSearch, when given, is the saved search it comes from. */
        fun intent(context: Context, filter: Filter, savedSearch: SavedSearch? = null): Intent =
            Intent(context, SearchResultsActivity::class.java)
                .putExtra(FILTER, filter)
                .putExtra(SAVED_SEARCH, savedSearch)
    }
}
