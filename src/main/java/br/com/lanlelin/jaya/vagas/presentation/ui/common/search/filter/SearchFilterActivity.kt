/*
 * Shows every option of a search result's facets in one checklist, grouped under titles, and
 * returns the edited Filter. onCreate reads the Filter and Facets from the intent, flattens the
 * five facet groups into rows (a null option marks a group title) and checks each option whose id
 * the Filter already holds. The adapter toggles (group, id) pairs in checked as rows are tapped.
 * apply writes those pairs back into the Filter's id lists, has the presenter send hiring-type
 * analytics events, and finishes with the Filter as the result.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.filter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.datasource.model.Facets
import br.com.lanlelin.jaya.vagas.datasource.model.Filter
import br.com.lanlelin.jaya.vagas.datasource.model.FilterType
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.ExtrasReader
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results.SearchResultsActivity.Companion.FILTER
import org.koin.android.ext.android.inject

/**
 * The filters of a search result: every option of its facets (benefits, areas, levels, work
 * models, hiring types), checked when the Filter has it. Applying returns the Filter with the
 * checked options under FILTER.
 */
class SearchFilterActivity : BaseSessionActivity(), HiringTypesFilterView {

    private val presenter: HiringTypesFilterPresenter by inject()
    private val analytics: AnalyticsTracker by inject()

    /**
     * Starts as the Filter from the intent, or an empty one. apply changes it in place before
     * returning it.
     */
    private lateinit var filter: Filter
    /**
     * The facet groups in a fixed order: 0 benefits, 1 areas, 2 levels, 3 locals, 4 hiring types.
     * chosenIds, the filter_groups titles and chosen all rely on this index.
     */
    private lateinit var groups: List<List<FilterType>>
    /**
     * Keyed by group index and option id, so an id that appears in two groups is tracked
     * separately for each group.
     */
    private val checked = mutableSetOf<Pair<Int, String>>()
    /**
     * One entry per list row: (group, null) is that group's title row, and (group, option) is one
     * of its options.
     */
    private val rows = mutableListOf<Pair<Int, FilterType?>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_filter_activity)
        presenter.onTakeView(this)
        val extras = intent.extras ?: Bundle()
        filter = ExtrasReader.getSearchResultsFilterFromBundle(extras) as? Filter ?: Filter()
        val facets = ExtrasReader.getSearchResultsBundleFilterFacets(extras) as? Facets ?: Facets()
        groups = listOf(facets.benefits, facets.areas, facets.levels, facets.locals, facets.hiringTypes)
        // Same order as groups. Area and level ids are Long, so they are turned to strings to
        // compare with option ids.
        val chosenIds = listOf(
            filter.benefitsIds, filter.areasIds.map { it.toString() }, filter.levelsIds.map { it.toString() },
            filter.localsIds, filter.hiringTypesIds
        )
        // An empty group gets no title row, so a facet with no options does not show at all.
        groups.forEachIndexed { group, options ->
            if (options.isNotEmpty()) rows.add(group to null)
            options.forEach { option ->
                rows.add(group to option)
                if (option.id in chosenIds[group]) checked.add(group to option.id)
            }
        }
        view<RecyclerView>(R.id.filter_list).apply {
            layoutManager = LinearLayoutManager(this@SearchFilterActivity)
            adapter = RowsAdapter(resources.getStringArray(R.array.filter_groups))
        }
        view<View>(R.id.filter_apply).setOnClickListener { apply() }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun sendHiringTypeToAnalytics(value: String?) {
        analytics.track(HIRING_TYPE_EVENT, mapOf("value" to value))
    }

    /**
     * The options of group that are checked, in facet order.
     */
    private fun chosen(group: Int) = groups[group].filter { (group to it.id) in checked }

    private fun apply() {
        // Read before the Filter is overwritten, to know which hiring types were chosen when the
        // screen opened.
        val oldHiringTypes = groups[HIRING_TYPES].filter { it.id in filter.hiringTypesIds }
        filter.benefitsIds = chosen(0).map { it.id }
        // Area and level ids are stored as Long, and an option id that does not parse is dropped.
        filter.areasIds = chosen(1).mapNotNull { it.id.toLongOrNull() }
        filter.levelsIds = chosen(2).mapNotNull { it.id.toLongOrNull() }
        filter.localsIds = chosen(3).map { it.id }
        filter.hiringTypesIds = chosen(HIRING_TYPES).map { it.id }
        // The presenter compares the new hiring types with the old ones and calls back
        // sendHiringTypeToAnalytics for each newly chosen one.
        presenter.checkIfHasHiringTypesEventToSend(chosen(HIRING_TYPES), oldHiringTypes)
        setResult(RESULT_OK, Intent().putExtra(FILTER, filter))
        finish()
    }

    private inner class RowsAdapter(private val titles: Array<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * View type 0 is a group title in a plain text row, and 1 is a checkable option.
         */
        override fun getItemViewType(position: Int) = if (rows[position].second == null) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (viewType == 0) android.R.layout.simple_list_item_1 else android.R.layout.simple_list_item_multiple_choice,
                parent, false
            )
        ) {}

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (group, option) = rows[position]
            val text = holder.itemView.view<TextView>(android.R.id.text1)
            if (option == null) {
                text.text = titles[group]
                return
            }
            text.text = getString(R.string.filter_option, option.value.orEmpty(), option.count)
            (text as CheckedTextView).isChecked = (group to option.id) in checked
            holder.itemView.setOnClickListener {
                // remove returns false when the pair was not checked, and in that case the pair is
                // added, so each tap toggles it.
                if (!checked.remove(group to option.id)) checked.add(group to option.id)
                // Rebinds only this row, so its check mark follows the set.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    private companion object {
        const val HIRING_TYPES = 4
        const val HIRING_TYPE_EVENT = "search_filter_hiring_type"
    }
}
