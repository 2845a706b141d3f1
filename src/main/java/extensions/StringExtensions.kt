package extensions

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * True when the string is neither null nor empty; when true, the compiler also knows it is not
 * null.
 */
@OptIn(ExperimentalContracts::class)
fun String?.isNotNullOrEmpty(): Boolean {
    contract {
        returns(true) implies (this@isNotNullOrEmpty != null)
    }
    return !this.isNullOrEmpty()
}
