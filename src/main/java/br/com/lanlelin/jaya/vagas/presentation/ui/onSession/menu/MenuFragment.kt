package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.settings.SettingsFragment
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations.RecommendationsFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch.SavedSearchFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import org.koin.android.ext.android.inject

/**
 * The logged-in menu: shows the current section (dashboard, saved searches, recommendations or
 * settings) above a menu bar. The dashboard is the initial section. The recommendations item
 * carries a badge with the number of recommended jobs.
 */
class MenuFragment : SessionFragment() {

    private val presenter: MenuPresenter by inject()
    private var recommendationsBadge: TextView? = null
    private val items: Map<Int, Class<out Fragment>> = mapOf(
        R.id.menu_home_item to DashboardFragment::class.java,
        R.id.menu_saved_searches_item to SavedSearchFragment::class.java,
        R.id.menu_recommendations_item to RecommendationsFragment::class.java,
        R.id.menu_settings_item to SettingsFragment::class.java
    )

    /**
     * The section shown above the menu bar, or null before the view exists.
     */
    val parentCurrentFragment: Fragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(R.id.menu_content_container) else null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.menu_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onTakeView(this)
        recommendationsBadge = view.findViewById(R.id.menu_recommendations_badge)
        items.forEach { (id, section) -> view.view<View>(id).setOnClickListener { show(section) } }
        // A restored fragment manager brings its section back by itself.
        if (savedInstanceState == null) {
            showInitialView()
        }
        updateRecommendationsIconNotification(presenter.getRecommendationsBadge())
    }

    override fun onDestroyView() {
        presenter.detachView()
        recommendationsBadge = null
        super.onDestroyView()
    }

    /**
     * Shows the dashboard, unless it is the section already shown.
     */
    fun showInitialView() = show(DashboardFragment::class.java)

    /**
     * Shows count on the recommendations badge; an empty count hides the badge.
     */
    fun updateRecommendationsIconNotification(count: String) {
        recommendationsBadge?.let {
            it.text = count
            it.visibility = if (count.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun show(section: Class<out Fragment>) {
        if (parentCurrentFragment?.javaClass != section) {
            childFragmentManager.beginTransaction()
                .replace(R.id.menu_content_container, section, null)
                .commit()
        }
        items.forEach { (id, itemSection) -> view?.findViewById<View>(id)?.isSelected = itemSection == section }
    }
}
