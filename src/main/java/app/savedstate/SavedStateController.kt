package app.savedstate

import android.os.Bundle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.internal.SavedStateRegistryImpl

/**
 * A class managing the saved state of an owner.
 *
 * Use [SavedStateController.create] to instantiate instances.
 */
public class SavedStateController private constructor(
    private val impl: SavedStateRegistryImpl
) {
    /**
     * The saved state registry of the owner.
     */
    public val savedStateRegistry: SavedStateRegistry =
        SavedStateRegistry(impl)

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
        public fun create(owner: SavedStateRegistryOwner): SavedStateController {
            // The callback passed to SavedStateRegistryImpl registers Recreator on the owner's lifecycle. impl decides
            // when that registration runs.
            return SavedStateController(SavedStateRegistryImpl(owner) { attachLifecycleObserver(owner) })
        }

        private fun attachLifecycleObserver(owner: SavedStateRegistryOwner) {
            owner.lifecycle.addObserver(
                Recreator(owner)
            )
        }
    }
}
