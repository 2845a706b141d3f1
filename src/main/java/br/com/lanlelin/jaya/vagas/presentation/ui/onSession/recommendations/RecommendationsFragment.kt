/*
 * Shows the presenter's recommendationsList in a RecyclerView and switches among the list, the
 * empty view and the error view. load starts the spinner and calls the presenter with forceCall
 * false on first view, and true on pull-down or retry. The presenter ends the load through
 * reloadRecycleData, showEmptyView or showErrorView. Each of these routes through showOnly, the
 * single place that stops the spinner and sets visibilities. root tracks the current view, so
 * callbacks after onDestroyView are ignored.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.RowsAdapter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.jobRow
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.openJobDetails
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import org.koin.android.ext.android.inject
import search.SearchTypeView

/**
 * The menu section of recommended jobs: the list the app already holds, or a new one when there is
 * none or the user pulls down or retries. Tapping a job opens it.
 */
class RecommendationsFragment : SessionFragment(), RecommendationsView {

    private val presenter: RecommendationsPresenter by inject()
    private var root: View? = null
    /**
     * The list is read lazily through the lambda, so notifyDataSetChanged shows whatever the
     * presenter holds at that moment. requireContext runs only when a row is clicked.
     */
    private val adapter = RowsAdapter({ presenter.recommendationsList }, onClick = { openJobDetails(requireContext(), it, SearchTypeView.RECOMMENDATION) }) { view, job ->
        view.jobRow(job)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.recommendations_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view
        view.view<RecyclerView>(R.id.recommendations_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RecommendationsFragment.adapter
        }
        view.view<SwipeRefreshLayout>(R.id.recommendations_refresh).setOnRefreshListener { load(true) }
        view.view<View>(R.id.recommendations_retry).setOnClickListener { load(true) }
        // The view is attached before the first load, so the presenter's answer has a target.
        presenter.onTakeView(this)
        load(false)
    }

    override fun onDestroyView() {
        presenter.detachView()
        root = null
        super.onDestroyView()
    }

    override fun reloadRecycleData() {
        adapter.notifyDataSetChanged()
        showOnly(null)
    }

    override fun showEmptyView() = showOnly(R.id.recommendations_empty)

    override fun showErrorView() = showOnly(R.id.recommendations_error)

    private fun load(forceCall: Boolean) {
        // The order matters here: showOnly(null) hides the empty and error views and also stops
        // the spinner. It must run before the spinner is turned on, or it would switch the spinner
        // off at once.
        showOnly(null)
        root?.findViewById<SwipeRefreshLayout>(R.id.recommendations_refresh)?.isRefreshing = true
        presenter.getRecommendations(forceCall)
    }

    /** Ends the loading and shows the empty or the error view (or neither, for null). */
    private fun showOnly(id: Int?) {
        val root = root ?: return
        root.view<SwipeRefreshLayout>(R.id.recommendations_refresh).isRefreshing = false
        // The recycler is shown only for null. For example, showOnly(recommendations_error) hides
        // the recycler and the empty view and shows only the error view.
        root.view<View>(R.id.recommendations_recycler).visibility = if (id == null) View.VISIBLE else View.GONE
        listOf(R.id.recommendations_empty, R.id.recommendations_error).forEach {
            root.view<View>(it).visibility = if (it == id) View.VISIBLE else View.GONE
        }
    }
}
