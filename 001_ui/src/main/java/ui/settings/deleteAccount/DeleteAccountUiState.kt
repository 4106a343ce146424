/*
 * Immutable state with password and reason texts, each with an error string, a loading flag and a
 * nullable response.
 */
package ui.settings.deleteAccount

data class DeleteAccountUiState(
    val password: String = "",
    val passwordError: String = "",
    val reason: String = "",
    val reasonError: String = "",
    val isLoading: Boolean = false,
    val deleteResponse: String? = null
)
