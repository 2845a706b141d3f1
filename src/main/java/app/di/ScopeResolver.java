package app.di;

import functions.BiCallback;

import org.koin.core.scope.Scope;

import parameters.DefinitionArguments;

/** Definition factory; {@code kind} selects the provider to call. */
public final class ScopeResolver implements BiCallback {
    /**
     * Independent table from ScopeBinder and ScopeLookup; a kind value only has meaning together
     * with this class.
     */
    public final int kind;

    public ScopeResolver(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is cast to Scope and obj2 to DefinitionArguments; a wrong type throws
        // ClassCastException, while null goes through.
        switch (this.kind) {
            case 0:
                return KoinModulesKt.provideGetUserUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 1:
                return KoinModulesKt.provideGetHistoryStatusUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 2:
                return KoinModulesKt.provideGetHistoryListUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 3:
                return KoinModulesKt.provideGetHistoryCardUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 4:
                return KoinModulesKt.provideLogoutUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 5:
                return KoinModulesKt.provideSearchDetailsUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 6:
                return KoinModulesKt.provideGetLinksUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 7:
                return KoinModulesKt.provideSearchJobsUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 8:
                return KoinModulesKt.provideSavedSearchUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 9:
                return KoinModulesKt.provideSaveSearchUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 10:
                return KoinModulesKt.provideSearchResultsUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 11:
                return KoinModulesKt.provideGetJobDetailsUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 12:
                return KoinModulesKt.provideGetApplicationUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 13:
                return KoinModulesKt.provideGetJobsUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 14:
                return KoinModulesKt.provideGetTipsUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 15:
                return KoinModulesKt.provideGetMatchUseCase((Scope) obj, (DefinitionArguments) obj2);
            case 16:
                return KoinModulesKt.provideRemoteRepository((Scope) obj, (DefinitionArguments) obj2);
            case 17:
                return KoinModulesKt.provideRemoteUserRepository((Scope) obj, (DefinitionArguments) obj2);
            case 18:
                return KoinModulesKt.provideRemoteFeedRepository((Scope) obj, (DefinitionArguments) obj2);
            // Any kind outside 0 to 18 falls here, so kind 19 and every out-of-range value get the
            // role repository.
            default:
                return KoinModulesKt.provideRemoteRoleRepository((Scope) obj, (DefinitionArguments) obj2);
        }
    }
}
