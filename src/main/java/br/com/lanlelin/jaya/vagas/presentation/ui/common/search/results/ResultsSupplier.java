package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results;

import kotlin.jvm.functions.Function0;

// Supplies one of the presenter's values, chosen by kind.
public final class ResultsSupplier implements Function0<Object> {
    public final int kind;
    public final SearchResultsPresenter target;

    public ResultsSupplier(SearchResultsPresenter searchResultsPresenter, int kind) {
        this.kind = kind;
        this.target = searchResultsPresenter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 gives the delete-search subscriber and 1 the jobs one. Every other kind, including
        // negatives, yields the save-search one.
        if (this.kind == 0) {
            return SearchResultsPresenter.deleteSearchSubscriberOf(this.target);
        }
        return this.kind != 1 ? SearchResultsPresenter.saveSearchSubscriberOf(this.target) : SearchResultsPresenter.jobsSubscriberOf(this.target);
    }
}
