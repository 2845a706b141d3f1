package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard;

public final class DashboardTask implements Runnable {

    public final DashboardPresenter presenter;

    public DashboardTask(DashboardPresenter dashboardPresenter, int action) {
        this.action = action;
        this.presenter = dashboardPresenter;
    }

    public final int action;

    @Override
    public final void run() {
        // Only 0 runs the timeline path; any other action value, not just 1, starts the loading
        // indicator.
        switch (this.action) {
            case 0:
                DashboardPresenter.runShowTimelineIfUserIsLogged(this.presenter);
                return;
            default:
                DashboardPresenter.runStartLoadingIndicator(this.presenter);
                return;
        }
    }
}
