/*
 * Maps a HistoricCard into the job count, a display text for that count and the historic item
 * list; a null card leaves the defaults of 0, empty text and an empty list.
 */
package api

import br.com.lanlelin.jaya.vagas.datasource.model.HistoricCard
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricItem

class HistoricCardResponse (card: HistoricCard? = null) : ResponseMapper<HistoricCard>() {
    var quantity = 0
    var quantityDescription: String = ""
    var historicCardList: List<HistoricItem> = emptyList()
    init {
        card?.let {
            quantity = card.countJobs
             quantityDescription = quantity.let {
                // For example, a quantity of 1 gives "1 vaga " and 3 gives "3 vagas ", each with a
                // trailing space.
                if(it==1) "1 vaga " else "$it vagas "
            }
            historicCardList = card.historicItems
        }
    }

    override fun createResponse(card: HistoricCard?): Any? {
        return HistoricCardResponse(card)
    }
}
