package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial

/**
 * The animations of the three tutorial pages: each page starts when the pager settles on it and
 * finishes when the user swipes away from it.
 */
enum class TutorialStep {
    START_PAGE_1,
    START_PAGE_2,
    START_PAGE_3,
    FINISH_PAGE_1,
    FINISH_PAGE_2,
    FINISH_PAGE_3
}
