/*
 * Serializable record pairing an Int id with a Long lastModified value.
 */
package data.network

import kotlinx.serialization.Serializable

@Serializable
data class UpsertData(
    val id: Int,
    val lastModified: Long,
)
