/*
 * One Function1 class routes a first-match-card result to the presenter by tag. Tag 0 treats the
 * argument as a MatchCardResponse success, 1 as an ErrorResponse and any other tag as a Throwable
 * failure, and the presenter's return value is passed through.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.match;

import api.ErrorResponse;
import api.match.MatchCardResponse;
import kotlin.jvm.functions.Function1;

public final class MatchResultHandler implements Function1<Object, Object> {

    public final MatchCardPresenter presenter;

    public MatchResultHandler(MatchCardPresenter matchCardPresenter, int action) {
        this.action = action;
        this.presenter = matchCardPresenter;
    }

    public final int action;

    /**
     * The argument's runtime type has to fit the tag set at construction; a non-null argument of
     * another type throws ClassCastException before the presenter runs.
     */
    @Override
    public final Object invoke(Object result) {
        switch (this.action) {
            case 0:
                return MatchCardPresenter.getFirstMatchCardOnSuccess(this.presenter, (MatchCardResponse) result);
            case 1:
                return MatchCardPresenter.getFirstMatchCardOnError(this.presenter, (ErrorResponse) result);
            default:
                return MatchCardPresenter.getFirstMatchCardOnFailure(this.presenter, (Throwable) result);
        }
    }
}
