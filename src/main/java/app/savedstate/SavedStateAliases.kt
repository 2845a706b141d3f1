package app.savedstate

import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

/*
 * The names SavedStateController uses for androidx.savedstate 1.3's classes. The controller is a copy of the library's
 * SavedStateRegistryController; Recreator is internal to the library and reached as a friend module (-Xfriend-paths).
 */

/** Re-creates the owner's auto-recreated components after a process restart; observes the owner's lifecycle. */
internal typealias b_2 = Recreator

/** The registry handed out by the controller; built over the controller's SavedStateRegistryImpl. */
typealias i_2 = SavedStateRegistry

/** The component (activity, fragment, nav entry) whose state the controller saves and restores. */
typealias k_2 = SavedStateRegistryOwner
