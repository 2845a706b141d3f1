package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details;

import kotlin.jvm.functions.Function0;

// Supplies one of the presenter's values, chosen by kind.
public final class DetailsSupplier implements Function0<Object> {
    public final int kind;
    public final SearchDetailsPresenter target;

    public DetailsSupplier(SearchDetailsPresenter searchDetailsPresenter, int i) {
        this.kind = i;
        this.target = searchDetailsPresenter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 gives the primary value and 1 the secondary. Every other kind, including
        // negatives, yields the fallback.
        int i = this.kind;
        if (i == 0) {
            return SearchDetailsPresenter.createPrimaryValue(this.target);
        }
        return i != 1 ? SearchDetailsPresenter.createFallbackValue(this.target) : SearchDetailsPresenter.createSecondaryValue(this.target);
    }
}
