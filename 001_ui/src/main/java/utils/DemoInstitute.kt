/*
 * Carries one demo account's login and display data, serializable for server-sent lists; the
 * password defaults to the shared demo password.
 */
package utils

import kotlinx.serialization.Serializable

@Serializable
data class DemoInstitute(
    val type: String,
    val email: String,
    val instituteCode: String,
    val password: String = DemoAccount.PASSWORD,

    // Display fields; empty when absent.
    val label: String = "",
    val line: String = "",
    val emoji: String = "",
)
