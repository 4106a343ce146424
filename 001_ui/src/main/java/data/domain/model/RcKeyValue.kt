package data.domain.model

import kotlinx.serialization.Serializable

/**
 * A label paired with a string value; both default to empty strings.
 */
@Serializable
data class RcKeyValue(
    val label: String = "",
    val value: String = ""
)
