package kotlinx.serialization.json;

import functions.RunCallback;

import app.di.KoinModulesKt;

import jsonconfig.JsonModules;

import support.JsonProviders;

/** Callback without arguments; {@code a} selects the factory to call. */
public final class k_2 implements RunCallback {
    /**
     * The only state; no result is kept, so each invoke calls the selected factory again.
     */
    public final int a;

    public k_2(int i) {
        a = i;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return l_2.c();
            case 1:
                return l_2.d();
            case 2:
                return l_2.e();
            case 3:
                return l_2.f();
            case 4:
                return JsonModules.create();
            case 5:
                return KoinModulesKt.loadAllModules();
            case 6:
                return JsonProviders.lenientJson();
            // Any a outside 0 to 6 ends here, so an unknown kind quietly yields this result
            // instead of failing.
            default:
                return JsonProviders.defaultJson();
        }
    }
}
