package validation

/** True when the text has at least one letter. */
fun String.hasLetters(): Boolean = any { it.isLetter() }

/** True when the text has at least one digit. */
fun String.hasNumbers(): Boolean = any { it.isDigit() }

private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

/** True for an address of the form name@domain.tld (surrounding spaces ignored). */
fun isAValidEmail(email: String): Boolean = EMAIL.matches(email.trim())

/**
 * True for a valid Brazilian CPF, with or without its punctuation ("529.982.247-25" or
 * "52998224725"): 11 digits, not all the same, whose two last digits are the check digits of the
 * first nine (mod-11 with weights 10..2, then 11..2).
 */
fun isAValidCPF(cpf: String): Boolean {
    val digits = cpf.filter { it.isDigit() }.map { it - '0' }
    if (digits.size != 11 || cpf.any { !it.isDigit() && it !in ".- " }) return false
    if (digits.all { it == digits[0] }) return false
    return checkDigit(digits.subList(0, 9)) == digits[9] && checkDigit(digits.subList(0, 10)) == digits[10]
}

private fun checkDigit(digits: List<Int>): Int {
    val weightStart = digits.size + 1
    val sum = digits.withIndex().sumOf { (index, digit) -> digit * (weightStart - index) }
    val rest = sum % 11
    return if (rest < 2) 0 else 11 - rest
}
