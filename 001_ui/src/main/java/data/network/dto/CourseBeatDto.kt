/*
 * Serializable single active flag, read as false when the input omits it.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CourseBeatDto(
    val active: Boolean = false,
)
