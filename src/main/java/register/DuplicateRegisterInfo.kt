package register

/**
 * What the duplicate-register screen shows about the account that already exists.
 */
data class DuplicateRegisterInfo(val cpf: String, val identity: String)
