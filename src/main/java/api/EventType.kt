package api

import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants

/**
 * The steps of a job application's timeline. nameId is the id the server sends for the step
 * (HistoricStatusEventRaw.eventId); NOT_FOUND stands for any id the app doesn't know.
 */
enum class EventType(val nameId: String) {
    PUBLISHED(AppConstants.PUBLISHED_VACANCY_ID),
    CONFIRMED(AppConstants.CONFIRMED_CURRICULUM_ID),
    VISUALIZED(AppConstants.CURRICULUM_VISUALIZED_ID),
    CLOSED(AppConstants.VACANCY_CLOSED_ID),
    FINISHED(AppConstants.VACANCY_FINISHED_ID),
    NOT_FOUND("")
}
