/*
 * Routes a recommendations result to one of three presenter handlers, chosen by the tag given at
 * construction: 0 for a MatchCardResponse, 1 for an ErrorResponse, and anything else for a
 * Throwable. Whatever the handler returns becomes invoke's result.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations;

import api.ErrorResponse;
import api.match.MatchCardResponse;
import kotlin.jvm.functions.Function1;

public final class RecommendationsResultHandler implements Function1<Object, Object> {

    public final RecommendationsPresenter presenter;

    /**
     * One class serves all three outcomes, so the tag alone decides how invoke casts its argument.
     */
    public RecommendationsResultHandler(RecommendationsPresenter recommendationsPresenter, int action) {
        this.action = action;
        this.presenter = recommendationsPresenter;
    }

    public final int action;

    @Override
    public final Object invoke(Object result) {
        switch (this.action) {
            case 0:
                return RecommendationsPresenter.getSubscriberOnSuccess(this.presenter, (MatchCardResponse) result);
            case 1:
                return RecommendationsPresenter.getSubscriberOnError(this.presenter, (ErrorResponse) result);
            default:
                return RecommendationsPresenter.getSubscriberOnFailure(this.presenter, (Throwable) result);
        }
    }
}
