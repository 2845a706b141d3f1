package dialog

/**
 * The same alert callback as alerts.ConfirmationCallback.
 */
typealias ConfirmationCallback = alerts.ConfirmationCallback
