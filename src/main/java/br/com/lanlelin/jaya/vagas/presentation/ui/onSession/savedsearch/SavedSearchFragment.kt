/*
 * Shows the presenter's savedSearches in a list and sends taps and deletes to the presenter, which
 * answers through the SavedSearchView methods. The adapter keeps no copy and reads
 * presenter.savedSearches on every call, so each change to that list must be followed by
 * notifyDataSetChanged. The view is attached to the presenter before the first load and detached
 * when the view is destroyed. New-result counts live both in the items' newest field and in
 * SavedSearchNotifications; opening or deleting a search clears both.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.datasource.model.Filter
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results.SearchResultsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import errors.RequestErrorMessages
import org.koin.android.ext.android.inject

/**
 * The user's saved searches, in the presenter's order, each with the count of new jobs its
 * notifications announced. Tapping one opens its results; its delete button turns it off.
 */
class SavedSearchFragment : SessionFragment(), SavedSearchView {

    private val presenter: SavedSearchPresenter by inject()
    private val adapter = Adapter()
    /**
     * Nulled in onDestroyView, so the show and hide methods below do nothing while there is no
     * view.
     */
    private var empty: View? = null
    private var retry: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.saved_search_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.saved_search_list)!!.let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        empty = view.findViewById(R.id.saved_search_empty)
        retry = view.findViewById<View>(R.id.saved_search_retry)!!.apply { setOnClickListener { presenter.getSavedSearchs() } }
        // Attaching first lets the load's callbacks reach this view.
        presenter.onTakeView(this)
        presenter.getSavedSearchs()
    }

    override fun onResume() {
        super.onResume()
        // Notifications may have arrived while the screen was away; the list is redrawn only when
        // the presenter reports that its marks changed.
        if (presenter.updateSavedSearchsWithNotifications()) adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        presenter.detachView()
        empty = null
        retry = null
        super.onDestroyView()
    }

    override fun addSavedSearch(savedSearch: SavedSearch) = adapter.notifyDataSetChanged()

    override fun updateSavedSearchList() {
        // Marks the freshly loaded list with the stored counts before drawing; the result is
        // ignored because the list has changed anyway.
        presenter.updateSavedSearchsWithNotifications()
        adapter.notifyDataSetChanged()
    }

    override fun successDeleteSavedSearch(savedSearch: SavedSearch) {
        // Items are matched by id, so the one removed need not be the same object that was tapped.
        presenter.savedSearches.removeAll { it.id == savedSearch.id }
        context?.let { SavedSearchNotifications.remove(it, savedSearch.id) }
        adapter.notifyDataSetChanged()
        // Only the empty view is shown here; showEmptyView is called once the last item is gone.
        if (presenter.savedSearches.isEmpty()) showEmptyView()
    }

    override fun failedDeleteSavedSearch(savedSearch: SavedSearch) {
        showErrorAlert(object : AlertListener {
            // Retrying sends the same saved search again.
            override fun onRetry() = presenter.deleteSearch(savedSearch)
        }, RequestErrorMessages.ERROR_REQUEST)
    }

    override fun showEmptyView() {
        empty?.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        empty?.visibility = View.GONE
    }

    override fun showRetryView() {
        retry?.visibility = View.VISIBLE
    }

    override fun hideRetryView() {
        retry?.visibility = View.GONE
    }

    private fun open(savedSearch: SavedSearch) {
        // A tap after the fragment has left its activity does nothing.
        val context = context ?: return
        // The count is cleared in the presenter and in storage, so a later
        // updateSavedSearchsWithNotifications has no stored count to mark this search with again.
        presenter.clearNotificationAlertForItem(savedSearch.id)
        SavedSearchNotifications.remove(context, savedSearch.id)
        adapter.notifyDataSetChanged()
        // The results screen gets a filter rebuilt from the saved fields, plus the saved search
        // itself.
        val filter = Filter().apply {
            input = savedSearch.input
            place = savedSearch.place
            benefitsIds = savedSearch.benefits
            areasIds = savedSearch.areas
            levelsIds = savedSearch.levels
            localsIds = savedSearch.locals
            isPCD = savedSearch.isPCD
            isPET = savedSearch.isPET
        }
        startActivity(SearchResultsActivity.intent(context, filter, savedSearch))
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = presenter.savedSearches.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.saved_search_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(presenter.savedSearches[position])
    }

    private inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<TextView>(R.id.saved_search_title)!!
        private val place = view.findViewById<TextView>(R.id.saved_search_place)!!
        private val badge = view.findViewById<TextView>(R.id.saved_search_badge)!!
        private val delete = view.findViewById<View>(R.id.saved_search_delete)!!

        fun bind(savedSearch: SavedSearch) {
            // A search with blank input is titled with the all-jobs text.
            title.text = savedSearch.input.ifBlank { itemView.context.getString(R.string.saved_search_all_jobs) }
            place.text = savedSearch.place
            // newest picks the plural form and also fills the number, e.g. 1 and 3 can get
            // different wording.
            badge.text = itemView.resources.getQuantityString(R.plurals.saved_search_new_jobs, savedSearch.newest, savedSearch.newest)
            // No badge when there are no new results.
            badge.visibility = if (savedSearch.newest > 0) View.VISIBLE else View.GONE
            // Holders are reused, so both listeners are set again on each bind to capture the
            // current item.
            itemView.setOnClickListener { open(savedSearch) }
            delete.setOnClickListener { presenter.deleteSearch(savedSearch) }
        }
    }
}
