package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results;

import kotlin.jvm.functions.Function0;

// Supplies one of the presenter's values, chosen by kind.
public final class ResultsSupplier implements Function0<Object> {
    public final int kind;
    public final SearchResultsPresenter target;

    public ResultsSupplier(SearchResultsPresenter searchResultsPresenter, int i) {
        this.kind = i;
        this.target = searchResultsPresenter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 gives the primary value and 1 the secondary. Every other kind, including
        // negatives, yields the fallback.
        int i = this.kind;
        if (i == 0) {
            return SearchResultsPresenter.createPrimaryValue(this.target);
        }
        return i != 1 ? SearchResultsPresenter.createFallbackValue(this.target) : SearchResultsPresenter.createSecondaryValue(this.target);
    }
}
