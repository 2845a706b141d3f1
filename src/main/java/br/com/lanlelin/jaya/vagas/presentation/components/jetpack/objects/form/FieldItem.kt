package br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.form

/**
 * What a form field reports when the user types or chooses something: the id of the field, its
 * value and the name of the field it came from.
 */
class FieldItem(
    val fieldId: Int,
    val fieldValue: String,
    val fieldName: String
) {
    /**
     * True when [fieldName] names a field of [type]. Form fields are named after their type, with
     * an optional "_FIELD" suffix ("COUNTRIES" or "COUNTRIES_FIELD" for the countries combo).
     */
    fun isSameFieldType(type: String, fieldName: String): Boolean =
        fieldName.removeSuffix(FIELD_SUFFIX).equals(type, ignoreCase = true)

    private companion object {
        const val FIELD_SUFFIX = "_FIELD"
    }
}
