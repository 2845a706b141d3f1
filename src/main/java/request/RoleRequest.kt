package request

/** The job-role names. */
data class RoleRequest(val token: String)
