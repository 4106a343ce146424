/*
 * Serializable record pairing a date string with its collected amount, zero by default.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class DailyCollectionItem(
    val date: String,
    val collected: Double = 0.0
)
