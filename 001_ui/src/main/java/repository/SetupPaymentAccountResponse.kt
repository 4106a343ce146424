/*
 * Carries the serializable result of setting up a linked payment account.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * If message, activationStatus or requirements are absent from the input, they decode to null or
 * an empty list.
 */
@Serializable
data class SetupPaymentAccountResponse(
    val linkedAccountId: String,
    val status: String,
    val message: String? = null,
    val activationStatus: String? = null,
    val requirements: List<RouteRequirementDto> = emptyList(),
)
