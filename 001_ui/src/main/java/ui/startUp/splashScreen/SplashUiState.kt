/*
 * Defaults describe an idle splash with no error.
 */
package ui.startUp.splashScreen

data class SplashUiState(
    val isLoading: Boolean = false,
    val error: String = ""
)
