/*
 * Serializable token and editor URL, with an optional expiry that defaults to null.
 */
package data.network

import kotlinx.serialization.Serializable

@Serializable
data class QuestionBankHandoff(
    val token: String,
    val editorUrl: String,
    val expiresInSeconds: Int? = null,
)
