package kotlin.collections;

import java.util.ArrayList;

import functions.RunCallback;

import app.savedstate.SavedStateController;
import savedstate.SavedStateObserver;

import support.TextFormatter;

/** Callback over a single object; {@code a} selects the conversion. */
public final class p_2 implements RunCallback {
    public final int a;
    public final Object b;

    public p_2(Object o, int i) {
        a = i;
        b = o;
    }

    @Override
    public final Object invoke() {
        // b must match the cast for its case or invoke throws ClassCastException; case 4 alone
        // passes b on uncast.
        switch (this.a) {
            case 0:
                return t_2.d((float[]) this.b);
            case 1:
                return t_2.g((boolean[]) this.b);
            case 2:
                return t_2.b((Object[]) this.b);
            case 3:
                return h0_2.b((Iterable) this.b);
            case 4:
                return kotlin.sequences.r_2.c(this.b);
            case 5:
                return kotlin.text.j0_2.j((CharSequence) this.b);
            case 6:
                return kotlinx.serialization.e_2.a((kotlinx.serialization.e_2) this.b);
            case 7:
                // Requires an ArrayList itself; any other List implementation fails the cast.
                return kotlinx.serialization.q_2.b((ArrayList) this.b);
            case 8:
                return kotlinx.serialization.descriptors.h_2.a((kotlinx.serialization.descriptors.h_2) this.b);
            case 9:
                return SavedStateController.Factory.attachLifecycleObserver((SavedStateObserver) this.b);
            default:
                // Reached by every a above 9 and by negative values.
                return TextFormatter.format((TextFormatter) this.b);
        }
    }
}
