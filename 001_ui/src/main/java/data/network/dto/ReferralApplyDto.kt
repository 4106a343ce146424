/*
 * Serializable referral-apply result; defaults let fields missing from the JSON still decode.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReferralApplyDto(
    val already: Boolean = false,
    val state: String? = null,
    val friendDays: Int = 0,
)
