/*
 * Fetches one application's status by the id in its intent and draws it into three parts of the
 * layout: the job row, a timeline of steps and the similar jobs. onCreate attaches the presenter,
 * subscribes it to similar-job updates and requests the status. The presenter answers through
 * updateView, and later through updateSimilarJobs, which redraws one similar-job row by index.
 * StatusStep maps each event type to the texts and icons of a step. historicRow reuses it to print
 * an application's current step in the rows of the card and list screens.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import api.EventType
import api.HistoricStatusResponse
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.datasource.model.HistoricItem
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.addRow
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.jobRow
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.openJobDetails
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.row
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants
import org.koin.android.ext.android.inject
import search.SearchTypeView

/**
 * One application: the job, the steps of its status timeline (reached steps with their date and
 * the lit icon) and similar jobs, which show "Candidatado" as soon as the user applies to one.
 */
class HistoricStatusActivity : BaseSessionActivity(), HistoricStatusView {

    private val presenter: HistoricStatusPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.historic_status)
        setTitle(R.string.historic_status_title)
        presenter.onTakeView(this)
        presenter.createUpdateSimilarJobObserver()
        // A missing extra gives -1, and takeIf turns any negative id, that default included, into
        // null for the presenter.
        presenter.getHistoricStatus(intent.getIntExtra(EXTRA_APPLICATION_ID, -1).takeIf { it >= 0 })
    }

    override fun onDestroy() {
        presenter.detach()
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() = setVisible(R.id.historic_status_progress, true)

    override fun hideLoading() = setVisible(R.id.historic_status_progress, false)

    override fun showEmptyView() {
        setVisible(R.id.historic_status_empty, true)
        setVisible(R.id.historic_status_content, false)
    }

    override fun hideEmptyView() {
        setVisible(R.id.historic_status_empty, false)
        setVisible(R.id.historic_status_content, true)
    }

    override fun updateView(response: HistoricStatusResponse) {
        view<View>(R.id.historic_status_job).jobRow(response.job)
        val timeline = view<LinearLayout>(R.id.historic_status_timeline)
        // Cleared before redrawing, so a second updateView replaces the timeline instead of
        // doubling it.
        timeline.removeAllViews()
        response.eventsStatus.forEach { event ->
            val step = StatusStep.of(event.eventId) ?: return@forEach
            timeline.addRow().apply {
                // The date is shown only for reached steps. A null date becomes an empty string,
                // and steps not yet reached get no date at all.
                row(step.name, step.description, if (event.isActive) event.updateDate.orEmpty() else "")
                view<ImageView>(R.id.row_icon).apply {
                    // A reached step gets the lit icon and any other step gets the unlit one.
                    // Visibility is set explicitly on each row.
                    setImageResource(if (event.isActive) step.iconOn else step.iconOff)
                    visibility = View.VISIBLE
                }
            }
        }
        val similar = view<LinearLayout>(R.id.historic_status_similar)
        // Rows are added in similarJobs order. updateSimilarJobs later relies on this, since it
        // addresses a row by its index.
        similar.removeAllViews()
        response.similarJobs.forEach { job ->
            similar.addRow().apply {
                jobRow(job)
                setOnClickListener { openJobDetails(this@HistoricStatusActivity, job, SearchTypeView.HISTORIC) }
            }
        }
        // The title is hidden when there are no similar jobs, so an empty section has no heading.
        setVisible(R.id.historic_status_similar_title, response.similarJobs.isNotEmpty())
    }

    override fun updateSimilarJobs(job: Job, position: Int) {
        // getChildAt returns null for an out-of-range position, so an unknown position leaves the
        // list unchanged. The row is redrawn in place with the updated job.
        view<LinearLayout>(R.id.historic_status_similar).getChildAt(position)?.jobRow(job)
    }

    private fun setVisible(id: Int, visible: Boolean) {
        view<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Private, so callers reach the screen through intent or open, which keep the key and the
         * Int type consistent.
         */
        private const val EXTRA_APPLICATION_ID = "historicApplicationId"

        fun intent(context: Context, applicationId: Int): Intent =
            Intent(context, HistoricStatusActivity::class.java).putExtra(EXTRA_APPLICATION_ID, applicationId)

        fun open(context: Context, applicationId: Int) = context.startActivity(intent(context, applicationId))
    }
}

/** What the app shows for each known step of an application's timeline. */
internal class StatusStep(val name: String, val description: String, val iconOn: Int, val iconOff: Int) {
    companion object {
        private val icons = AppConstants.INSTANCE

        /**
         * The when is exhaustive over EventType, so any new type needs a branch here. Every call
         * builds a new StatusStep.
         */
        fun of(type: EventType): StatusStep? = when (type) {
            EventType.PUBLISHED -> StatusStep(
                AppConstants.PUBLISHED_VACANCY_NAME, AppConstants.PUBLISHED_VACANCY_DESCRIPTION,
                icons.getPUBLISHED_VACANCY_ICON_ON(), icons.getPUBLISHED_VACANCY_ICON_OFF()
            )
            EventType.CONFIRMED -> StatusStep(
                AppConstants.CONFIRMED_CURRICULUM_NAME, AppConstants.CONFIRMED_CURRICULUM_DESCRIPTION,
                icons.getCONFIRMED_CURRICULUM_ICON_ON(), icons.getCONFIRMED_CURRICULUM_ICON_OFF()
            )
            EventType.VISUALIZED -> StatusStep(
                AppConstants.CURRICULUM_VISUALIZED_NAME, AppConstants.CURRICULUM_VISUALIZED_DESCRIPTION,
                icons.getCURRICULUM_VISUALIZED_ICON_ON(), icons.getCURRICULUM_VISUALIZED_ICON_OFF()
            )
            EventType.CLOSED -> StatusStep(
                AppConstants.VACANCY_CLOSED_NAME, AppConstants.VACANCY_CLOSED_DESCRIPTION,
                icons.getVACANCY_CLOSED_ICON_ON(), icons.getVACANCY_CLOSED_ICON_OFF()
            )
            EventType.FINISHED -> StatusStep(
                AppConstants.VACANCY_FINISHED_NAME, AppConstants.VACANCY_FINISHED_DESCRIPTION,
                icons.getVACANCY_FINISHED_ICON_ON(), icons.getVACANCY_FINISHED_ICON_OFF()
            )
            // null means the event has no step to draw. Both updateView and historicRow then leave
            // it out.
            EventType.NOT_FOUND -> null
        }
    }
}

/** An application as a row: the job, the company and place, the date and its current step. */
fun View.historicRow(item: HistoricItem) = row(
    item.role,
    listOf(item.company, item.local).filter { it.isNotBlank() }.joinToString(" · "),
    listOfNotNull(
        item.applicationDate.takeIf { it.isNotBlank() },
        EventType.values().firstOrNull { it.nameId == item.status && it != EventType.NOT_FOUND }
            ?.let { StatusStep.of(it)?.name }
    ).joinToString(" · ")
)
