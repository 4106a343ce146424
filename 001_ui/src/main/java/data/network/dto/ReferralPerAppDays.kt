/*
 * Holds per-app day counts, "main" and "offline", which default to 30 and 10 when a key is absent.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralPerAppDays(
    @SerialName("main")
    val main: Int = 30,
    @SerialName("offline")
    val offline: Int = 10,
)
