package app.di;

import functions.BiCallback;

import org.koin.core.scope.Scope;

import parameters.DefinitionArguments;

/** Definition factory; {@code kind} selects the provider to call. */
public final class ScopeBinder implements BiCallback {
    /**
     * Each value selects exactly one provider; renumbering a case changes what every instance
     * built with that value produces.
     */
    public final int kind;

    public ScopeBinder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Scope and obj2 DefinitionArguments in every case; a wrong type throws
        // ClassCastException, while null passes either cast and reaches the provider.
        switch (this.kind) {
            case 0:
                return KoinModulesKt.provideMainPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 1:
                return KoinModulesKt.provideAnalyticsEventsCollector((Scope) obj, (DefinitionArguments) obj2);
            case 2:
                return KoinModulesKt.provideAnalyticsEventsDispatcher((Scope) obj, (DefinitionArguments) obj2);
            case 3:
                return KoinModulesKt.provideAppDatabase((Scope) obj, (DefinitionArguments) obj2);
            case 4:
                return KoinModulesKt.provideRecentSearchDao((Scope) obj, (DefinitionArguments) obj2);
            case 5:
                return KoinModulesKt.provideRoleDao((Scope) obj, (DefinitionArguments) obj2);
            case 6:
                return KoinModulesKt.provideApiService((Scope) obj, (DefinitionArguments) obj2);
            case 7:
                return KoinModulesKt.provideMoshi((Scope) obj, (DefinitionArguments) obj2);
            case 8:
                return KoinModulesKt.provideConnectivityInfo((Scope) obj, (DefinitionArguments) obj2);
            case 9:
                return KoinModulesKt.provideDeviceDetectorTools((Scope) obj, (DefinitionArguments) obj2);
            case 10:
                return KoinModulesKt.provideTappingJackDetector((Scope) obj, (DefinitionArguments) obj2);
            case 11:
                return KoinModulesKt.provideConventionalComponent((Scope) obj, (DefinitionArguments) obj2);
            case 12:
                return KoinModulesKt.provideWebClient((Scope) obj, (DefinitionArguments) obj2);
            case 13:
                return KoinModulesKt.provideFirebaseAnalytics((Scope) obj, (DefinitionArguments) obj2);
            case 14:
                return KoinModulesKt.provideSharedPreferencesWrapper((Scope) obj, (DefinitionArguments) obj2);
            case 15:
                return KoinModulesKt.provideSchedulersHandler((Scope) obj, (DefinitionArguments) obj2);
            case 16:
                return KoinModulesKt.provideSharedPreferences((Scope) obj, (DefinitionArguments) obj2);
            case 17:
                return KoinModulesKt.provideWebUtils((Scope) obj, (DefinitionArguments) obj2);
            case 18:
                return KoinModulesKt.provideNetworkUtils((Scope) obj, (DefinitionArguments) obj2);
            case 19:
                return KoinModulesKt.provideFormatter((Scope) obj, (DefinitionArguments) obj2);
            case 20:
                return KoinModulesKt.provideNotificationUtils((Scope) obj, (DefinitionArguments) obj2);
            case 21:
                return KoinModulesKt.provideFirebaseMessagingService((Scope) obj, (DefinitionArguments) obj2);
            case 22:
                return KoinModulesKt.provideSplashPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 23:
                return KoinModulesKt.provideLoginPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 24:
                return KoinModulesKt.provideSearchFilterPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 25:
                return KoinModulesKt.provideSearchPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 26:
                return KoinModulesKt.provideSearchJobsPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 27:
                // Separate from provideSearchLocalPresenter, which ScopeLookup serves as its case
                // 26.
                return KoinModulesKt.provideSearchLocalPresenterAlt((Scope) obj, (DefinitionArguments) obj2);
            case 28:
                return KoinModulesKt.provideSavedSearchPresenter((Scope) obj, (DefinitionArguments) obj2);
            // Every kind from 29 up and every negative kind lands here rather than raising an
            // error.
            default:
                return KoinModulesKt.provideResultsPresenter((Scope) obj, (DefinitionArguments) obj2);
        }
    }
}
