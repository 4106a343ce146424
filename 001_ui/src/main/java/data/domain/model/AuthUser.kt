/*
 * Holds an email and uid, plus a name that may be null.
 */
package data.domain.model

/**
 * Being a data class, equality compares all three fields.
 */
data class AuthUser(
 val email : String,
 val uid : String,
 val name : String?
)
