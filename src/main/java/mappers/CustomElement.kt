package mappers

/**
 * The parameters of one analytics event, name to value (e.g. "vaga_id" to "123"), ready to be put
 * into a Bundle.
 */
data class CustomElement(val params: Map<String, String>)
