/*
 * Carries minimum and latest version codes plus release notes, serializable with kotlinx.
 */
package data.network

import kotlinx.serialization.Serializable

@Serializable
data class AppVersion(
    val minimum: Int,
    val latest: Int,
    val whatsNew: String
)
