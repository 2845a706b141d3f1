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
        // Only 0 tells that the roles were saved; every other value, negative ones included, falls
        // through to fetching the roles when the database is empty.
        switch (this.action) {
            case 0:
                RolesPresenter.notifyRolesSaved(this.presenter);
                return;
            default:
                RolesPresenter.fetchRolesIfDatabaseEmpty(this.presenter);
                return;
        }
    }
}
