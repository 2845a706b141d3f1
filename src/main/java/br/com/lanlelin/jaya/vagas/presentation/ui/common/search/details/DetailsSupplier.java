package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details;

import kotlin.jvm.functions.Function0;

// Supplies one of the presenter's values, chosen by kind.
public final class DetailsSupplier implements Function0<Object> {
    public final int kind;
    public final SearchDetailsPresenter target;

    public DetailsSupplier(SearchDetailsPresenter searchDetailsPresenter, int kind) {
        this.kind = kind;
        this.target = searchDetailsPresenter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 gives the job-application subscriber and 1 the recommendation-details one. Every
        // other kind, including negatives, yields the job-details one.
        if (this.kind == 0) {
            return SearchDetailsPresenter.jobApplicationSubscriberOf(this.target);
        }
        return this.kind != 1 ? SearchDetailsPresenter.jobDetailsSubscriberOf(this.target) : SearchDetailsPresenter.recommendationDetailsSubscriberOf(this.target);
    }
}
