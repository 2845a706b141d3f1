package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import org.koin.android.ext.android.inject

/**
 * The logged-in menu: shows the current section above a menu bar. The dashboard is the initial
 * section. The recommendations item carries a badge with the number of recommended jobs.
 */
class MenuFragment : SessionFragment() {

    private val presenter: MenuPresenter by inject()
    private var recommendationsBadge: TextView? = null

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
        view.findViewById<View>(R.id.menu_home_item)?.setOnClickListener { showInitialView() }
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
    fun showInitialView() {
        if (parentCurrentFragment !is DashboardFragment) {
            childFragmentManager.beginTransaction()
                .replace(R.id.menu_content_container, DashboardFragment())
                .commit()
        }
    }

    /**
     * Shows count on the recommendations badge; an empty count hides the badge.
     */
    fun updateRecommendationsIconNotification(count: String) {
        recommendationsBadge?.let {
            it.text = count
            it.visibility = if (count.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
