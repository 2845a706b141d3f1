package dialogs

import android.content.DialogInterface
import android.widget.EditText

/**
 * Button handling of a dialog that asks for a search text in an EditText.
 */
object SearchDialogHelper {
    /**
     * The positive button hands the typed text, trimmed, to onText; any button closes the dialog.
     */
    @JvmStatic
    fun onSearchDialogClick(onText: (Any?) -> Any?, input: EditText, dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onText.invoke(input.text.toString().trim())
        }
        dialog.dismiss()
    }
}
