/*
 * Serializable pair of a value string and its label string.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class CustomFieldOption(
    val value: String,
    val label: String
)
