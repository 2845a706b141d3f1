package register

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem

/**
 * One field of the sign-up form. What the user typed, the error flag and the text shown as the
 * field's hint are snapshot state, so the screen sees every change the presenter makes.
 *
 * [name] is the name of the register field it comes from ("EMAIL_FIELD"); the screen reports edits
 * with it as FieldItem.fieldName. [fieldType] tells how the value is checked and which options it
 * offers: "EMAIL", "PASSWORD", "LOCAL" (the local document, checked as a CPF), "COUNTRIES",
 * "DOC_TYPES", "IDIOM", "REFUGEE_COMBO_BOX", or "TEXT" / "DATE" for free fields.
 */
class FormItem(
    val id: Int,
    val name: String,
    @StringRes val labelId: Int,
    val fieldType: String
) {
    var value: String by mutableStateOf("")
    var hasError: Boolean by mutableStateOf(false)

    /** The field's label, or the message of a typo in its value. */
    var hintLabel: String by mutableStateOf("")
        private set

    /** The options of a combo field. */
    var optionListItem: SnapshotStateList<OptionItem> = mutableStateListOf()

    /**
     * Shows [hint] under the field, or the field's own label when [hint] is empty.
     */
    fun setErrorHintLabel(hint: String = "", context: Context) {
        hintLabel = hint.ifEmpty { context.getString(labelId) }
    }
}

/**
 * The fields of the sign-up form, in the order they are shown.
 */
class FormItems : MutableList<FormItem> by mutableStateListOf() {
    /** True while any field is flagged. */
    val hasErrors: Boolean
        get() = any { it.hasError }

    /** The first field of [type], if the form has one. */
    fun getByType(type: String): FormItem? = find { it.fieldType == type }
}
