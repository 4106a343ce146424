/*
 * Immutable screen state holding only a loading flag, false by default.
 */
package ui.settings.studentApp

data class StudentAppUiState(
    val isLoading: Boolean = false,
)
