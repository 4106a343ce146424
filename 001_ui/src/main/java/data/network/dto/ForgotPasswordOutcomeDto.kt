package data.network.dto

import kotlinx.serialization.Serializable

/**
 * The reply to a password-reset mail request: result is "sent", "not_registered" or "wait", and
 * waitMinutes says how long to wait before asking again.
 */
@Serializable
data class ForgotPasswordOutcomeDto(
    val result: String? = null,
    val waitMinutes: Int? = null,
)
