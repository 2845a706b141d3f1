package request

/** The states and cities matching localeStr. */
data class LocalRequest(val token: String, val localeStr: String)
