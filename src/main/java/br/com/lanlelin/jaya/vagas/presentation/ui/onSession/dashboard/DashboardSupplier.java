/*
 * Lazy supplier whose int tag picks which dashboard subscriber the presenter hands back on invoke:
 * 0 gives the current one, 1 the user one, and any other value the recents one.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard;

import kotlin.jvm.functions.Function0;

public final class DashboardSupplier implements Function0<Object> {

    public final DashboardPresenter presenter;

    public DashboardSupplier(DashboardPresenter dashboardPresenter, int action) {
        this.action = action;
        this.presenter = dashboardPresenter;
    }

    public final int action;

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return DashboardPresenter.getCurrentSubscriberOf(this.presenter);
            case 1:
                return DashboardPresenter.getUserSubscriberOf(this.presenter);
            // Out-of-range tags also land here, so 2 and -1 both yield the recents subscriber.
            default:
                return DashboardPresenter.getRecentsSubscriberOf(this.presenter);
        }
    }
}
