package validation

/** Checks whether a text has the shape of standard Base64 (with padding). */
object Base64Validator {

    private val BASE64 = Regex("^[A-Za-z0-9+/]*={0,2}$")

    /** True for an empty text, one whose length is not a multiple of 4, or one with other characters. */
    fun isNotBase64Encoded(text: String): Boolean =
        text.isEmpty() || text.length % 4 != 0 || !BASE64.matches(text)
}
