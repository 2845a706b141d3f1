/*
 * Maps a HistoricStatusRaw into the job, its timeline of event statuses and a list of similar
 * jobs. The init block fills all three lateinit fields only when raw is non-null. With a null raw
 * the fields stay uninitialized, and reading any of them throws.
 */
package api

import api.EventType.*
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricStatusEventRaw
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricStatusRaw
import br.com.lanlelin.jaya.vagas.datasource.model.Job

class HistoricStatusResponse(raw: HistoricStatusRaw? = null) : ResponseMapper<HistoricStatusRaw>() {

    lateinit var job: Job
    lateinit var eventsStatus: List<EventStatus>
    lateinit var similarJobs: List<Job>

    /**
     * @see EventStatus
     */
    private fun buildEventStatus(list: List<HistoricStatusEventRaw>): List<EventStatus> {
        return list.map { event ->
            val eventType = when (event.eventId) {
                PUBLISHED.nameId -> PUBLISHED
                CONFIRMED.nameId -> CONFIRMED
                VISUALIZED.nameId -> VISUALIZED
                CLOSED.nameId -> CLOSED
                FINISHED.nameId -> FINISHED
                else -> NOT_FOUND
            }

            // An event is active only when its date is non-empty; a null or empty date marks it
            // inactive but is still kept as updateDate.
            val isActive = !event.date.isNullOrEmpty()
            val updateDate = event.date

            EventStatus(eventType, isActive, updateDate)
        }
    }

    init {
        raw?.let {
            job = it.job
            eventsStatus = buildEventStatus(it.events)
            similarJobs = it.similarJobs
        }
    }

    override fun createResponse(raw: HistoricStatusRaw?): Any? {
        return HistoricStatusResponse(raw)
    }
}
