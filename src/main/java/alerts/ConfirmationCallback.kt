package alerts

/**
 * Receives the answer to an alert: onConfirm for the positive button, onCancel for the negative one
 * or when the alert is dismissed.
 */
interface ConfirmationCallback {
    fun onConfirm()
    fun onCancel()
}
