package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.card.HistoricCardFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.match.MatchCardFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip.TipOfTheDayFragment

/**
 * The cards of the dashboard pager, in order. A card can leave the pager (the tip card does when
 * there is no tip to show) and doesn't come back while the dashboard lives.
 */
class DashboardPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    enum class DashboardCard {
        TIP_OF_THE_DAY, MATCH, HISTORIC
    }

    private val cards = DashboardCard.values().toMutableList()

    override fun getItemCount(): Int = cards.size

    override fun createFragment(position: Int): Fragment =
        when (cards[position]) {
            DashboardCard.TIP_OF_THE_DAY -> TipOfTheDayFragment()
            DashboardCard.MATCH -> MatchCardFragment()
            DashboardCard.HISTORIC -> HistoricCardFragment()
        }

    // Ids follow the card, not the position, so removing a card drops the right fragment.
    override fun getItemId(position: Int): Long = cards[position].ordinal.toLong()

    override fun containsItem(itemId: Long): Boolean = cards.any { it.ordinal.toLong() == itemId }

    fun removeTipOfTheDayCard() {
        val position = cards.indexOf(DashboardCard.TIP_OF_THE_DAY)
        if (position >= 0) {
            cards.removeAt(position)
            notifyItemRemoved(position)
        }
    }
}
