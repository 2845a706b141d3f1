package com.google.common.util.concurrent;

import com.google.firebase.installations.FirebaseInstallations;

import io.reactivex.rxjava3.android.MainThreadDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Callable;

import settings.SettingsHeader;
import app.settings.SettingsPresenter;

/** Runnable that runs one of several actions on {@code b}, chosen by {@code a}. */
public final class y0_2 implements Runnable {
    /**
     * Fixed at construction; any value other than 0 to 3, negatives included, runs the default
     * branch.
     */
    public final int a;
    public final Object b;

    public y0_2(Object o, int i) {
        a = i;
        b = o;
    }

    @Override
    public final void run() {
        // Each branch casts b to its own type, so a mismatched pair of a and b fails with
        // ClassCastException only when run is called, not when the object is built.
        switch (this.a) {
            case 0:
                z0_2.a((Callable) this.b);
                return;
            case 1:
                FirebaseInstallations.d((FirebaseInstallations) this.b);
                return;
            case 2:
                ((Disposable) this.b).dispose();
                return;
            case 3:
                SettingsPresenter.refreshHeader((SettingsHeader) this.b);
                return;
            default:
                ((MainThreadDisposable) this.b).onDispose();
                return;
        }
    }
}
