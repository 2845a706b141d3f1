package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip;

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView;

/**
 * The daily tip card. Loading and alerts come from the session view.
 */
public interface TipOfTheDayView extends SessionView {
    /**
     * Shows the tip. Empty title and readingTime (the presenter sends three empty strings on an
     * error or an invalid tip) mean there is no tip to show.
     */
    void updateTipOfTheDay(String photoUrl, String title, String readingTime);
}
