package androidx.webkit.internal;

import br.com.lanlelin.jaya.vagas.datasource.remote.SessionRepositoryImpl;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

// Runs one of several callables, chosen by kind, on the given target.
public final class l_2 implements Callable {
    public final int kind;
    public final Object target;

    public l_2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.kind;
        if (i == 0) {
            return m_2.a((JsReplyProxyBoundaryInterface) this.target);
        }
        // Kinds 0 to 5 each pick a fixed call, and any other kind falls through to the
        // FirebaseInstallations branch. The target is cast to the chosen branch's type, so a
        // mismatched pair throws ClassCastException only when call runs.
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? FirebaseInstallations.a((FirebaseInstallations) this.target) : CrashlyticsCore.b((CrashlyticsCore) this.target) : com.google.common.util.concurrent.p_2.d(this.target) : SessionRepositoryImpl.retrieveSession((SessionRepositoryImpl) this.target) : androidx.work.impl.utils.h_2.b((androidx.work.impl.utils.h_2) this.target) : i0_2.a((WebViewRendererBoundaryInterface) this.target);
    }
}
