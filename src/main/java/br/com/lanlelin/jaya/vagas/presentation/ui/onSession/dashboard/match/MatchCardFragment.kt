package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.datasource.model.MatchCard
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.jobRow
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.openJobDetails
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu.MenuFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionFragment
import org.koin.android.ext.android.inject
import search.SearchTypeView

/**
 * The dashboard card with the best recommended job. It is fetched when the dashboard shows and no
 * match of today is held, and again when the first recommended job changed meanwhile (e.g. the
 * user applied to it). Tapping it opens the job.
 */
class MatchCardFragment : SessionFragment(), MatchCardView {

    private val presenter: MatchCardPresenter by inject()
    private var card: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu fragment, whose badge the recommendations request updates, is an ancestor.
        val menu = generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<MenuFragment>().first()
        presenter.onTakeView(this, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.match_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        card = view
        view.view<View>(R.id.match_card_view).setOnClickListener {
            presenter.matchData?.let {
                presenter.hasNeedSendEventMatchOpen(it.job.id)
                openJobDetails(requireContext(), it.job, SearchTypeView.MATCH_CARD)
            }
        }
        presenter.matchData?.let { buildMatchCard(it) }
    }

    // Started, not resumed: the pager resumes only the card on screen.
    override fun onStart() {
        super.onStart()
        if (presenter.hasNeedUpdateMatch()) presenter.getMatchCard() else presenter.getMatchCardIfNeeded()
    }

    override fun onDestroyView() {
        card = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun buildMatchCard(matchCard: MatchCard) {
        card?.findViewById<View>(R.id.match_card_job)?.apply {
            jobRow(matchCard.job)
            visibility = View.VISIBLE
        }
        card?.findViewById<View>(R.id.match_card_empty)?.visibility = View.GONE
    }

    override fun hideMatchCard() {
        card?.findViewById<View>(R.id.match_card_job)?.visibility = View.GONE
        card?.findViewById<View>(R.id.match_card_empty)?.visibility = View.VISIBLE
        hideMatchCardLoading()
    }

    override fun hideMatchCardLoading() {
        card?.findViewById<View>(R.id.match_card_progress)?.visibility = View.GONE
    }
}
