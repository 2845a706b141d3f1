/*
 * Renders the applications summary held by the presenter into the inflated card. onCreate attaches
 * the fragment as the presenter's view, subscribes it to updates and requests the data, all before
 * any view exists. The presenter answers through showLoading, showEmptyView or updateHistoricCard.
 * card holds the current view and is null outside onViewCreated..onDestroyView, so callbacks
 * arriving then change nothing. The presenter keeps this fragment from onCreate to onDestroy,
 * which can outlive several views.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.card

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricItem
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.addRow
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListScreen
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status.HistoricStatusActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status.historicRow
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import org.koin.android.ext.android.inject

/**
 * The dashboard card of the user's applications: how many, and the latest ones. It loads again
 * after each application. "Ver todas" opens the whole history; an application opens its status.
 */
class HistoricCardFragment : SessionFragment(), HistoricCardView {

    private val presenter: HistoricCardPresenter by inject()
    /**
     * Set in onViewCreated and cleared in onDestroyView, so presenter callbacks between two views
     * never touch a detached layout.
     */
    private var card: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onTakeView(this)
        presenter.createUpdateObserver()
        // Requested in onCreate rather than onViewCreated, so it runs once per fragment instance
        // and not once per recreated view.
        presenter.getHistoricCard()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.historic_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        card = view
        view.view<View>(R.id.historic_card_see_all).setOnClickListener {
            startActivity(Intent(requireContext(), HistoricListScreen::class.java))
        }
        // Replays the presenter's last result, which may have arrived while no view existed. Only
        // a non-empty list is replayed; otherwise the layout keeps its inflated state.
        if (presenter.historicList.isNotEmpty()) updateHistoricCard(presenter.quantity, presenter.historicList)
    }

    override fun onDestroyView() {
        card = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detached in onDestroy, pairing the attach in onCreate, so the presenter keeps its view
        // across view recreation.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() = setVisible(R.id.historic_card_progress, true)

    override fun hideLoading() = setVisible(R.id.historic_card_progress, false)

    // With no application there is no history to see.
    override fun showEmptyView() {
        setVisible(R.id.historic_card_empty, true)
        setVisible(R.id.historic_card_see_all, false)
        // The quantity comes from the presenter because this callback has no parameters, and the
        // rows are cleared so earlier applications don't linger.
        card?.findViewById<TextView>(R.id.historic_card_quantity)?.text = presenter.quantity.trim()
        card?.findViewById<LinearLayout>(R.id.historic_card_list)?.removeAllViews()
    }

    override fun hideEmptyView() = setVisible(R.id.historic_card_empty, false)

    override fun updateHistoricCard(quantity: String, list: List<HistoricItem>) {
        // The local copy lets the rest of the method use a non-null view, and it returns early
        // when no view exists.
        val card = card ?: return
        setVisible(R.id.historic_card_see_all, true)
        card.view<TextView>(R.id.historic_card_quantity).text = quantity.trim()
        val rows = card.view<LinearLayout>(R.id.historic_card_list)
        // Clearing first makes each update a replacement: after 3 rows, an update with 4 items
        // leaves 4 rows, not 7.
        rows.removeAllViews()
        list.forEach { item ->
            rows.addRow().apply {
                historicRow(item)
                // Each listener captures its own item, so a tap opens the status of that
                // application's id.
                setOnClickListener { HistoricStatusActivity.open(requireContext(), item.id) }
            }
        }
    }

    private fun setVisible(id: Int, visible: Boolean) {
        // An absent view or id is skipped through the safe calls instead of throwing.
        card?.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
