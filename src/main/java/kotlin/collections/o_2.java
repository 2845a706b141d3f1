package kotlin.collections;

import functions.RunCallback;

/** Callback over a short array; {@code a} selects the conversion. */
public final class o_2 implements RunCallback {
    public final int a;
    /**
     * Held by reference, not copied, so changes made to the array before invoke are seen.
     */
    public final short[] b;

    public o_2(short[] ss, int i) {
        a = i;
        b = ss;
    }

    @Override
    public final Object invoke() {
        // Only 0 has its own branch; every other a takes the default.
        switch (this.a) {
            case 0:
                return t_2.f(this.b);
            default:
                return kotlin.collections.unsigned.b_2.a(this.b);
        }
    }
}
