/*
 * Immutable forgot-password sheet state that starts empty, not sending, with outcome None and zero
 * waitMinutes.
 */
package ui.startUp.adminLogin

data class ForgotSheetState(
    val email: String = "",
    val emailError: String = "",
    val sending: Boolean = false,
    val outcome: ForgotOutcome = ForgotOutcome.None,
    val waitMinutes: Int = 0,
)
