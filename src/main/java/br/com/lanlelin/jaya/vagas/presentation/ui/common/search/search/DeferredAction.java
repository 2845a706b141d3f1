package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search;

public final class DeferredAction implements Runnable {
    public final int action;
    public final RolesPresenter presenter;

    public DeferredAction(RolesPresenter rolesPresenter, int action) {
        this.action = action;
        this.presenter = rolesPresenter;
    }

    @Override
    public final void run() {
        // Only 0 selects the primary action; every other value, negative ones included, falls
        // through to the secondary action.
        switch (this.action) {
            case 0:
                RolesPresenter.performPrimaryAction(this.presenter);
                return;
            default:
                RolesPresenter.performSecondaryAction(this.presenter);
                return;
        }
    }
}
