/*
 * Drives the admin sign-in screen and its forgot-password sheet by keeping one UI state flow that
 * the screen reads and that the methods of the interActor object change. Sign-in checks the email
 * and password fields, collects the repository's sign-in flow, and sets either field errors or a
 * general error, or switches profile and moves to the loading screen. The sheet exists only while
 * the forgot field in the state is non-null. Opening it copies the login email. Sending collects
 * the reset-email flow into an outcome, and closing or returning to sign-in sets the field back to
 * null. The support action reads the sheet's email and outcome into a prefilled WhatsApp message.
 */
package ui.startUp.adminLogin

import androidx.lifecycle.viewModelScope
import data.network.Status
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.appName
import platform.instituteCode
import platform.isMainFlavor
import platform.openUrl
import platform.platformType
import platform.versionCode
import repository.StartUpRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_no_account
import lorriza.composeapp.generated.resources.fp_email_invalid
import lorriza.composeapp.generated.resources.misc_admin_email_required
import lorriza.composeapp.generated.resources.misc_email_required
import lorriza.composeapp.generated.resources.misc_login_password_required
import lorriza.composeapp.generated.resources.misc_password_incorrect
import utils.BaseViewModel
import utils.EmailCheck
import utils.User
import utils.userError

/**
 * Admin login screen.
 *
 * The forgot-password sheet can hand off to the support WhatsApp with the
 * account email and the reset outcome pre-filled, or return the admin to the
 * sign-in form with that same email to retry.
 */
class AdminLoginViewModel(
    private val startUpRepository: StartUpRepository,
    private val navigator: Navigator
) : BaseViewModel<AdminLoginUiState>(initialState = AdminLoginUiState()) {

    // Analytics setup on viewModel creation
    init {
        // Set current screen for analytics
        analyticsService.setCurrentScreen("admin_login_screen")

        // Track login screen view
        analyticsService.logEvent(
            eventName = "screen_view",
            parameters = mapOf(
                "screen_name" to "admin_login_screen",
                "user_type" to "admin"
            )
        )
    }

    /**
     * The screen calls these handlers. They share the single _uiState, so each one rewrites the
     * fields that it owns with copy and keeps the others.
     */
    val interActor = object : AdminLoginInterActor {
        override fun signIn() {
            //already loading then ignore this call
            if (uiState.value.isLoading) return

            // The email is checked before the password, so one tap shows at most one "required"
            // error. getString is a suspend call, which is why each error is set inside a launched
            // coroutine before the early return.
            if (uiState.value.email.trim().isEmpty()) {
                viewModelScope.launch {
                    _uiState.update { it.copy(emailError = getString(Res.string.misc_admin_email_required)) }
                }
                return
            }


            if (uiState.value.password.trim().isEmpty()) {
                viewModelScope.launch {
                    _uiState.update { it.copy(passwordError = getString(Res.string.misc_login_password_required)) }
                }
                return
            }

            track("ui2_login_submit", "admin")
            // Track login attempt
            analyticsService.logEvent("admin_login_attempt", mapOf(
                "method" to "email_password"
            ))

            // The general error and the no-account flag from an earlier attempt are cleared before
            // the new request. Field errors stay until their fields are edited.
            _uiState.update { it.copy(otherError = "", noAccount = false) }


            // isLoading becomes true only when the repository emits LOADING. The guard at the top
            // of signIn therefore blocks repeat taps only after that emission has arrived.
            viewModelScope.launch {
                startUpRepository.signInAdmin(
                    uiState.value.email.trim(),
                    uiState.value.password.trim()
                ).collect { signInResult ->
                    when (signInResult.status) {
                        Status.SUCCESS -> {
                            track("ui2_login_done", "admin")
                            // Track successful login
                            analyticsService.logEvent("login", mapOf(
                                "method" to "email_password",
                                "user_type" to "admin",
                                "success" to true
                            ))

                            // When the data is null, the profile switch is skipped, but navigation
                            // still goes ahead.
                            val signedInAdmin = signInResult.data
                            if (signedInAdmin != null) {
                                startUpRepository.switchProfile(
                                    User.AdminUser(
                                        admin = signedInAdmin
                                    )
                                )
                            }

                            // isLoading is not reset on success, so the form stays in its loading
                            // state through this pause and the navigation that follows.
                            delay(1000)

                            // The start destination is set before the stack is cleared, so the
                            // loading screen becomes the new root and back does not return to this
                            // login screen.
                            navigator.updateStartDestination(AppScreens.LoadingScreen.route)
                            navigator.navigate(
                                NavigationCommand.ToAndClearAll(
                                    AppScreens.LoadingScreen.route
                                )
                            )
                        }

                        Status.FAILURE -> {
                            track("ui2_login_failed", "admin")
                            // Track login failure
                            analyticsService.logEvent("login", mapOf(
                                "method" to "email_password",
                                "user_type" to "admin",
                                "success" to false,
                                "error_message" to (signInResult.message ?: "Unknown error")
                            ))

                            // Failures are matched on the exact message text. Any other wording
                            // falls through to the general error. Only the unknown-account case
                            // sets noAccount, which updateEmail clears once the email is edited.
                            if (signInResult.message == "No admin found with the given email") {
                                _uiState.update { it.copy(
                                    emailError = getString(Res.string.auth_no_account),
                                    noAccount = true,
                                    isLoading = false
                                ) }
                            } else if (signInResult.message == "Incorrect password") {
                                _uiState.update { it.copy(passwordError = getString(Res.string.misc_password_incorrect), isLoading = false) }
                            } else {
                                // Any other message, including a null one, goes through userError
                                // into otherError, which is shown apart from the field errors.
                                _uiState.update { it.copy(otherError = userError(signInResult.message), isLoading = false) }
                            }
                        }

                        Status.LOADING -> {
                            _uiState.update { it.copy(isLoading = true) }
                        }
                    }
                }
            }

        }

        // A plain push of whatever route the screen passes in. Nothing is checked or tracked here.
        override fun navigateTo(route: String) {
            navigator.navigate(
                NavigationCommand.To(route)
            )
        }

        override fun navigateToSignUp() {
            track("ui2_login_to_signup", "admin")

            // Track navigation with target screen
            analyticsService.logEvent("navigate_to_sign_up", mapOf(
                "screen_name" to "admin_login_screen",
                "content_type" to "admin_registration"
            ))

            navigator.navigate(
                NavigationCommand.To(
                    AppScreens.SignUpAdminScreen.route
                )
            )
        }

        override fun onBackPressed() {
            navigator.navigate(
                NavigationCommand.Back
            )
        }

        // Editing the email drops its error and the no-account flag together. This is the only
        // place where the no-account flag is cleared on the sign-in form.
        override fun updateEmail(email: String) {
            _uiState.update {
                it.copy(
                    email = email,
                    emailError = "",
                    noAccount = false
                )
            }
        }

        override fun updatePassword(password: String) {
            _uiState.update {
                it.copy(
                    password = password,
                    passwordError = ""
                )
            }
        }

        override fun forgotPassword() {
            track("ui2_login_to_forgot_password", "admin")
            analyticsService.logEvent(
                "forgot_password_clicked",
                mapOf("screen_name" to "admin_login_screen", "user_type" to "admin")
            )
            // Carry the typed email so the admin doesn't retype it.
            _uiState.update {
                // The sheet is opened by building a new ForgotSheetState from the trimmed login
                // email, in place of any sheet state that was there before.
                it.copy(forgot = ForgotSheetState(email = it.email.trim()))
            }
        }

        override fun updateForgotEmail(email: String) {
            // The outcome is reset on every edit, so a result shown for the old address does not
            // stay under a new one.
            updateForgot { it.copy(email = email, emailError = "", outcome = ForgotOutcome.None) }
        }

        override fun sendPasswordEmail() {
            // Nothing happens while the sheet is closed. While sending is true, a second tap is
            // dropped, so only one request is in flight at a time.
            val sheet = _uiState.value.forgot ?: return
            if (sheet.sending) return
            val email = sheet.email.trim()
            if (email.isEmpty()) {
                viewModelScope.launch {
                    val msg = getString(Res.string.misc_email_required)
                    updateForgot { it.copy(emailError = msg) }
                }
                return
            }
            // An email that is not empty but fails the check gets its own tracking event and
            // message, separate from the empty case.
            if (!EmailCheck.passes(email)) {
                track("ui2_forgot_password_not_email")
                viewModelScope.launch {
                    val msg = getString(Res.string.fp_email_invalid)
                    updateForgot { it.copy(emailError = msg) }
                }
                return
            }

            track("ui2_forgot_password_request")
            // sending is set before the coroutine starts, so the guard above already holds for a
            // double tap that arrives before the repository emits.
            updateForgot { it.copy(sending = true, outcome = ForgotOutcome.None) }

            viewModelScope.launch {
                startUpRepository.requestPasswordEmail(email).collect { result ->
                    when (result.status) {
                        Status.SUCCESS -> {
                            // The result string maps to an outcome, and any unknown or missing
                            // value becomes Failed. For example, "wait" with waitMinutes 5 gives
                            // Wait, tracks "ui2_forgot_password_wait" and stores 5; "sent" with no
                            // waitMinutes stores 0.
                            val outcome = when (result.data?.result) {
                                "sent" -> ForgotOutcome.Sent
                                "not_registered" -> ForgotOutcome.NotRegistered
                                "wait" -> ForgotOutcome.Wait
                                else -> ForgotOutcome.Failed
                            }
                            track("ui2_forgot_password_${outcome.name.lowercase()}")
                            updateForgot {
                                it.copy(
                                    sending = false,
                                    outcome = outcome,
                                    waitMinutes = result.data?.waitMinutes ?: 0
                                )
                            }
                        }
                        Status.FAILURE -> {
                            track("ui2_forgot_password_failed")
                            // A transport failure sets the same Failed outcome that an unknown
                            // result string gives on success.
                            updateForgot { it.copy(sending = false, outcome = ForgotOutcome.Failed) }
                        }
                        // LOADING needs no action, because sending was already set before the
                        // request.
                        Status.LOADING -> Unit
                    }
                }
            }
        }

        override fun closeForgot() {
            // Once the sheet is null, updateForgot does nothing, so a reset result that arrives
            // late is dropped and does not reopen the sheet.
            _uiState.update { it.copy(forgot = null) }
        }

        override fun backToSignIn() {
            // Keep the email; show the fresh password field so they can retry.
            _uiState.update {
                it.copy(
                    forgot = null,
                    email = it.forgot?.email?.trim() ?: it.email,
                    emailError = "",
                    password = "",
                    passwordError = "",
                    noAccount = false
                )
            }
        }

        override fun messageSupport() {
            track("ui2_forgot_password_support")
            val sheet = uiState.value.forgot
            val email = sheet?.email?.trim().orEmpty()
            // The text reports the last reset result. "not tried" covers a sheet with no outcome
            // and the case where no sheet is open.
            val reset = when (sheet?.outcome) {
                ForgotOutcome.Sent -> "mail sent"
                ForgotOutcome.NotRegistered -> "no account with this email"
                ForgotOutcome.Wait -> "mail already sent, asked to wait"
                ForgotOutcome.Failed -> "mail not sent (error)"
                else -> "not tried"
            }
            // Main-flavor builds name the team app. Other builds add the app name and
            // instituteCode, so support can tell which build sent the message.
            val brand = if (isMainFlavor()) {
                "Brightdesk Team app"
            } else {
                "$appName (Brightdesk white-label $instituteCode)"
            }
            // The platform name is lowercased and the version code gets a "v" prefix, all joined
            // with middle dots inside square brackets.
            val attribution = "[$brand · ${platformType.name.lowercase()} · v$versionCode · Forgot password · reset: $reset]"
            val message = "Hi Brightdesk team, I can't sign in to my institute account" +
                    (if (email.isNotEmpty()) " ($email)." else ".") +
                    "\n\n" +
                    attribution
            // encodeURLParameter percent-encodes the whole message, so its spaces, line breaks,
            // brackets and middle dots survive inside the text query parameter.
            openUrl("https://wa.me/$SUPPORT_WHATSAPP?text=${message.encodeURLParameter()}")
        }
    }

    /**
     * The change is applied only when the sheet is open. With no sheet, the state is returned
     * unchanged, and the same applies to results that arrive after the sheet is closed.
     */
    private fun updateForgot(change: (ForgotSheetState) -> ForgotSheetState) {
        _uiState.update { state ->
            state.forgot?.let { state.copy(forgot = change(it)) } ?: state
        }
    }

    /**
     * The number is used only to build the support chat link in messageSupport.
     */
    private companion object {
        /** Support WhatsApp number. */
        const val SUPPORT_WHATSAPP = "910000000000"
    }
}
