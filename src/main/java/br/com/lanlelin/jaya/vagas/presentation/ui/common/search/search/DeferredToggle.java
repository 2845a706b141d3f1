/*
 * Runnable that defers one of two calls, picked by an int tag: tag 0 passes the stored flag to the
 * recent-searches presenter, and any other tag focuses the target view and shows the keyboard.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search;

import android.view.View;

import com.google.android.material.internal.ViewUtils;

public final class DeferredToggle implements Runnable {
    public final int action;
    /**
     * Must be a RecentSearchesPresenter when action is 0 and a View otherwise, or the cast in run
     * fails.
     */
    public final Object target;
    public final boolean value;

    public DeferredToggle(int action, boolean value, Object target) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                RecentSearchesPresenter.handleRecentSearches((RecentSearchesPresenter) this.target, this.value);
                return;
            default:
                ViewUtils.requestFocusAndShowKeyboard((View) this.target);
                return;
        }
    }
}
