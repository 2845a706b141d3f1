/*
 * Declares what the tip-of-the-day screen asks of its presenter: the session calls it inherits and
 * restates here, plus loading a tip and returning a held one.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip;

import api.TipOfTheDayResponse;
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract;

public interface TipOfTheDayPresenterContract extends SessionContract {
    @Override
    void detachView();

    TipOfTheDayResponse getSavedTip();

    /**
     * Returns nothing, so the caller gets no tip from this call directly.
     */
    void getTipOfTheDay();

    @Override
    void logout();

    @Override
    void onTakeView(BaseView baseView);

    @Override
    void registerDeviceOnServerIfNeeded();
}
