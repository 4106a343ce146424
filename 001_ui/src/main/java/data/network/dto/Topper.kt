/*
 * Serializable name and optional score text; score becomes null when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class Topper(
    val name: String,
    val score: String? = null
)
