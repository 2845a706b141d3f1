package androidx.work.impl;

import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RecentSearchesPresenter;

import java.util.List;

// Runs one of two actions, chosen by kind, with the given target, payload and flag.
public final class q_2 implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object payload;

    public q_2(int i, Object obj, boolean z, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 casts both objects to work-layer types. Any other kind sends them to
        // RecentSearchesPresenter with a List payload, so a mismatched pair fails only when run.
        int i = this.kind;
        if (i == 0) {
            s_2.b((s_2) this.target, (androidx.work.impl.model.p_2) this.payload, this.flag);
        } else {
            RecentSearchesPresenter.handleRecentSearches((RecentSearchesPresenter) this.target, (List) this.payload, this.flag);
        }
    }
}
