package register

/**
 * The id of the field that has the focus, or -1 when none has it.
 */
data class FieldFocusState(val fieldItemSelected: Int)
