package register

import androidx.annotation.StringRes
import br.com.lanlelin.jaya.vagas.R

/*
 * The fields of the sign-up form, one enum per section. Every read of registerFields builds a new,
 * empty form item, so each form starts clean. Ids are unique across the sections. A field of a
 * special type is named after it ("COUNTRIES_FIELD"), which is what FieldItem.isSameFieldType reads.
 */

private const val TEXT = "TEXT"
private const val DATE = "DATE"

enum class BasicRegisterField(private val id: Int, @StringRes private val labelId: Int, private val fieldType: String) {
    NAME_FIELD(1, R.string.new_register_label_name, TEXT),
    EMAIL_FIELD(2, R.string.new_register_label_email, "EMAIL"),
    PASSWORD_FIELD(3, R.string.new_register_label_password, "PASSWORD");

    val registerFields: FormItem
        get() = FormItem(id, name, labelId, fieldType)
}

enum class IdentityRegisterField(private val id: Int, @StringRes private val labelId: Int, private val fieldType: String) {
    /** The Brazilian document: its type is "LOCAL" and it is checked as a CPF. */
    CPF_FIELD(11, R.string.new_register_label_cpf, "LOCAL"),
    BIRTH_DATE_FIELD(12, R.string.new_register_label_birth_date, DATE),
    DOC_TYPES_FIELD(13, R.string.new_register_label_doc_type, "DOC_TYPES"),
    DOCUMENT_FIELD(14, R.string.new_register_label_document, TEXT);

    val registerFields: FormItem
        get() = FormItem(id, name, labelId, fieldType)
}

enum class AddressRegisterField(private val id: Int, @StringRes private val labelId: Int, private val fieldType: String) {
    COUNTRIES_FIELD(21, R.string.new_register_label_country, "COUNTRIES"),
    CITY_FIELD(22, R.string.new_register_label_city, TEXT);

    val registerFields: FormItem
        get() = FormItem(id, name, labelId, fieldType)
}

enum class ExtraRegisterField(private val id: Int, @StringRes private val labelId: Int, private val fieldType: String) {
    IDIOM_FIELD(31, R.string.new_register_label_idiom, "IDIOM"),
    REFUGEE_COMBO_BOX_FIELD(32, R.string.new_register_label_refugee, "REFUGEE_COMBO_BOX");

    val registerFields: FormItem
        get() = FormItem(id, name, labelId, fieldType)
}
