/*
 * Serializable wrapper whose payments field carries the list of OnlinePaymentListItem entries.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class OnlinePaymentListResponse(
    val payments: List<OnlinePaymentListItem>
)
