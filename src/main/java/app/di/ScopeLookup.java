package app.di;

import functions.BiCallback;

import org.koin.core.scope.Scope;

import parameters.DefinitionArguments;

/** Definition factory; {@code kind} selects the provider to call. */
public final class ScopeLookup implements BiCallback {
    /**
     * Same index scheme as ScopeBinder but an independent table, so equal kind values select
     * unrelated providers in the two classes.
     */
    public final int kind;

    public ScopeLookup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts match ScopeBinder: Scope first, DefinitionArguments second; null arguments pass
        // through without error.
        switch (this.kind) {
            case 0:
                return KoinModulesKt.provideFilterPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 1:
                return KoinModulesKt.provideDetailsPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 2:
                return KoinModulesKt.provideRegisterPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 3:
                return KoinModulesKt.provideLinksPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 4:
                return KoinModulesKt.provideFirebaseTokenPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 5:
                return KoinModulesKt.provideDashboardPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 6:
                return KoinModulesKt.provideTipPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 7:
                return KoinModulesKt.provideMatchPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 8:
                return KoinModulesKt.provideHistoryStatusPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 9:
                return KoinModulesKt.provideHistoryListPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 10:
                return KoinModulesKt.provideHistoryCardPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 11:
                return KoinModulesKt.provideJobDetailsPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 12:
                return KoinModulesKt.provideDeleteAccountPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 13:
                return KoinModulesKt.provideAccountPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 14:
                return KoinModulesKt.provideSettingsPresenter((Scope) obj, (DefinitionArguments) obj2);
            // The plain and Alt register providers sit at separate indices; swapping 2 and 15
            // swaps which one a definition gets.
            case 15:
                return KoinModulesKt.provideRegisterPresenterAlt((Scope) obj, (DefinitionArguments) obj2);
            case 16:
                return KoinModulesKt.provideBasePresenter((Scope) obj, (DefinitionArguments) obj2);
            case 17:
                return KoinModulesKt.provideBaseLifecyclePresenter((Scope) obj, (DefinitionArguments) obj2);
            case 18:
                return KoinModulesKt.provideSessionPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 19:
                return KoinModulesKt.provideLogoutPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 20:
                return KoinModulesKt.provideDeviceDetectorPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 21:
                return KoinModulesKt.provideRecommendationsPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 22:
                // Separate from provideLoginPresenter, which ScopeBinder serves as its case 23.
                return KoinModulesKt.provideLoginPresenterAlt((Scope) obj, (DefinitionArguments) obj2);
            case 23:
                return KoinModulesKt.provideLoginViewModel((Scope) obj, (DefinitionArguments) obj2);
            case 24:
                return KoinModulesKt.provideNewRegisterPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 25:
                return KoinModulesKt.provideSearchHistoryPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 26:
                return KoinModulesKt.provideSearchLocalPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 27:
                return KoinModulesKt.provideJobApplicationPresenter((Scope) obj, (DefinitionArguments) obj2);
            case 28:
                return KoinModulesKt.provideTutorialPresenter((Scope) obj, (DefinitionArguments) obj2);
            // Default for kind 29 and above and for negative kinds.
            default:
                return KoinModulesKt.provideSchedulers((Scope) obj, (DefinitionArguments) obj2);
        }
    }
}
