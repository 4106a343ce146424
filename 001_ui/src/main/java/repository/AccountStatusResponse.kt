package repository

import kotlinx.serialization.Serializable

/**
 * The payment account's state as the server reports it on a status refresh. Absent fields decode
 * as null, and no requirements as an empty list.
 */
@Serializable
data class AccountStatusResponse(
    val status: String? = null,
    val activationStatus: String? = null,
    val requirements: List<RouteRequirementDto> = emptyList(),
)
