/*
 * Holds immutable admin sign-in state, where empty error strings mean no error and forgot stays
 * null until a ForgotSheetState is set.
 */
package ui.startUp.adminLogin

data class AdminLoginUiState(
    val email: String = "",
    val emailError: String = "",

    val password: String = "",
    val passwordError: String = "",

    val otherError: String = "",

    val isLoading: Boolean = false,
    val noAccount: Boolean = false,
    val forgot: ForgotSheetState? = null,
)
