/*
 * Serializable record holding a start date and end date as plain strings.
 */
package data.network

import kotlinx.serialization.Serializable

@Serializable
data class FreeTrail(
    val startDate: String,
    val endDate: String
)
