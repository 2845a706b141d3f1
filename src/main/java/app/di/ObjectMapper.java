package app.di;

import functions.Callback;

import modules.DiModule;

import scopes.ScopeDeclaration;

/** Module declaration callback; {@code kind} selects the registration to run. */
public final class ObjectMapper implements Callback {
    public final int kind;

    public ObjectMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // obj must be a ScopeDeclaration for kind 1 and a DiModule for every other kind, or the
        // cast throws.
        switch (this.kind) {
            case 0:
                return KoinModulesKt.registerNetwork((DiModule) obj);
            case 1:
                return KoinModulesKt.registerSplashScope((ScopeDeclaration) obj);
            case 2:
                return KoinModulesKt.registerFirebase((DiModule) obj);
            case 3:
                return KoinModulesKt.registerAppScope((DiModule) obj);
            case 4:
                return KoinModulesKt.registerSchedulers((DiModule) obj);
            case 5:
                return KoinModulesKt.registerUtils((DiModule) obj);
            case 6:
                return KoinModulesKt.registerAnalytics((DiModule) obj);
            case 7:
                return KoinModulesKt.registerPresenters((DiModule) obj);
            // Also reached by any kind above 7 or below 0, so a wrong kind registers use cases
            // instead of failing.
            default:
                return KoinModulesKt.registerUseCases((DiModule) obj);
        }
    }
}
