/*
 * Pairs a minimum and a latest version number, each with its serial name.
 */
package data.network.dto

import kotlinx.serialization.SerialName

data class AppVersion(
    @SerialName("minimum")
    val minimum: Int,
    @SerialName("latest")
    val latest: Int
)
