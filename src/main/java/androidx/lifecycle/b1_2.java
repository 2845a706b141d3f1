package androidx.lifecycle;

import br.com.lanlelin.jaya.vagas.data.services.notifications.firebase.DeviceTokenRegistrar;
import br.com.lanlelin.jaya.vagas.data.services.security.deviceDetector.DeviceDetector;
import br.com.lanlelin.jaya.vagas.domain.subscribers.RecommendationsSubscriber;
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.form.FormTextFields;
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.textField.TextFieldModel;
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.topBar.TopBarActions;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.customs.alertTermsCollect.AlertTermsCollect;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.LinksActivity;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.LinksPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RecentSearchesPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RolesPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local.LocalSearchPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister.NewRegisterPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.AccountDeletionPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.deleteAccount.DeleteAccountPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.card.HistoricCardPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status.HistoricStatusPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip.TipOfTheDayPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations.RecommendationsPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch.SavedSearchPresenter;

import functions.RunCallback;

import java.util.concurrent.Callable;

// Returns the result of the call selected by a for the stored target.
public final class b1_2 implements RunCallback {
    /**
     * Chosen once in the constructor, so invoke always takes the same branch for a given instance.
     */
    public final int a;
    public final Object b;

    /**
     * No argument is stored. Every call gets only the target, cast to the type its branch names.
     */
    public b1_2(Object target, int index) {
        a = index;
        b = target;
    }

    @Override
    public final Object invoke() {
        // A target whose type does not fit the branch for a throws ClassCastException from invoke,
        // not from the constructor. A null target passes the cast and reaches the callee as is.
        switch (a) {
            case 0:
                return c1_2.a((w1_2) b);
            case 1:
                return androidx.room.d0_2.d((Runnable) b);
            case 2:
                return androidx.room.d0_2.b((Callable) b);
            case 3:
                return androidx.room.s0_2.a((androidx.room.s0_2) b);
            case 4:
                return androidx.room.coroutines.a_2.a((androidx.room.coroutines.a_2) b);
            case 5:
                return androidx.work.impl.g0_2.a((androidx.work.impl.g0_2) b);
            case 6:
                // This is the only branch that calls an instance method directly, so a null target
                // throws NullPointerException here rather than inside a callee. Because invoke
                // returns Object, a primitive result would be boxed.
                return ((androidx.work.impl.utils.t_2) b).getLastCancelAllTimeMillis();
            case 7:
                return androidx.work.impl.w0_2.a((androidx.work.impl.w0_2) b);
            case 8:
                return DeviceTokenRegistrar.peekRegisterDeviceSubscriber((DeviceTokenRegistrar) b);
            case 9:
                return DeviceDetector.lazyValue((DeviceDetector) b);
            case 10:
                return RecommendationsSubscriber.currentObserverOf((RecommendationsSubscriber) b);
            case 11:
                return FormTextFields.readValue((TextFieldModel) b);
            case 12:
                return TopBarActions.onNavigationClick((androidx.fragment.app.k_2) b);
            case 13:
                return AlertTermsCollect.lazyValue((AlertTermsCollect) b);
            case 14:
                return LinksActivity.onCacheCleanRequested((LinksActivity) b);
            case 15:
                return LinksPresenter.getUserSingleObserver((LinksPresenter) b);
            case 16:
                return RecentSearchesPresenter.getRecentsSubscriberOf((RecentSearchesPresenter) b);
            case 17:
                return RolesPresenter.subscriberOf((RolesPresenter) b);
            case 18:
                return LocalSearchPresenter.getLocalSubscriberOf((LocalSearchPresenter) b);
            case 19:
                return NewRegisterPresenter.DocumentsAndCountriesObserver.showTokenError((NewRegisterPresenter) b);
            case 20:
                return AccountDeletionPresenter.getAccountDeletionObserver((AccountDeletionPresenter) b);
            case 21:
                return DeleteAccountPresenter.getAccountDeletionObserver((DeleteAccountPresenter) b);
            case 22:
                return HistoricCardPresenter.lookupSubscriber((HistoricCardPresenter) b);
            case 23:
                return HistoricListPresenter.lookupSubscriber((HistoricListPresenter) b);
            case 24:
                return HistoricStatusPresenter.currentSubscriber((HistoricStatusPresenter) b);
            case 25:
                return TipOfTheDayPresenter.currentSubscriberOf((TipOfTheDayPresenter) b);
            case 26:
                return RecommendationsPresenter.lazyValue((RecommendationsPresenter) b);
            case 27:
                return SavedSearchPresenter.getSavedSearchesSubscriber((SavedSearchPresenter) b);
            case 28:
                return kotlin.collections.t_2.e((double[]) b);
            // Covers every index other than 0 to 28, so a stray value reaches this call. It then
            // fails on the char[] cast unless the target really is a char array.
            default:
                return kotlin.collections.t_2.a((char[]) b);
        }
    }
}
