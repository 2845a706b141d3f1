package app.savedstate

import android.os.Bundle
import app.savedstate.b_2
import app.savedstate.i_2
import app.savedstate.k_2

/**
 * A class managing the saved state of an owner.
 *
 * Use [SavedStateController.create] to instantiate instances.
 */
public class SavedStateController private constructor(
    private val impl: w1.a_2
) {
    /**
     * The saved state registry of the owner.
     */
    public val savedStateRegistry: i_2 =
        i_2(impl)

    public fun performAttach() {
        impl.performAttach()
    }

    /**
     * A null Bundle means there is no previously saved state to restore.
     */
    public fun performRestore(savedState: Bundle?) {
        impl.performRestore(savedState)
    }

    public fun performSave(outBundle: Bundle) {
        impl.performSave(outBundle)
    }

    public companion object {
        @JvmStatic
        public fun create(owner: k_2): SavedStateController {
            // The callback passed to w1.a_2 registers b_2 on the owner's lifecycle. impl decides
            // when that registration runs.
            return SavedStateController(w1.a_2(owner) { attachLifecycleObserver(owner) })
        }

        private fun attachLifecycleObserver(owner: k_2) {
            owner.lifecycle.addObserver(
                b_2(owner)
            )
        }
    }
}
