package w1

import androidx.savedstate.internal.SavedStateRegistryImpl

/**
 * The name app.savedstate.SavedStateController uses for androidx.savedstate 1.3's internal SavedStateRegistryImpl
 * (the state store behind SavedStateRegistry), reached as a friend module (-Xfriend-paths).
 */
internal typealias a_2 = SavedStateRegistryImpl
