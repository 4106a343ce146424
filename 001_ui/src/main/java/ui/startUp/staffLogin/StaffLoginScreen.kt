/*
 * Renders the staff sign-in form purely from a StaffLoginUiState snapshot and sends every user
 * action (back, navigation, code and password edits, login) to StaffLoginInterActor; the screen
 * keeps no state of its own. Whether an institute has been found drives both the phase of the
 * institute card and which help content appears below the form.
 */
package ui.startUp.staffLogin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_bad_code
import lorriza.composeapp.generated.resources.auth_no_code_sub
import lorriza.composeapp.generated.resources.auth_no_code_title
import lorriza.composeapp.generated.resources.auth_staff_forgot
import lorriza.composeapp.generated.resources.auth_staff_sub
import lorriza.composeapp.generated.resources.auth_staff_title
import ui.kit.KitTints
import ui.startUp.common.InstituteCodeOrCard
import ui.startUp.common.InstituteHelpCard
import ui.startUp.common.PasswordField
import ui.startUp.common.SignInButton
import ui.startUp.common.SignInFailedCard
import ui.startUp.common.SignInLayout
import ui.startUp.common.SignInLinkRow
import ui.startUp.common.SignInRole

/**
 * Login is reachable from three places (the password field's Done action, the retry card and the
 * sign-in button), and all call the same interactor login.
 */
@Composable
internal fun StaffLoginScreen(uiState: StaffLoginUiState, interActor: StaffLoginInterActor) {
    // Found is inferred from a non-empty institute name rather than a flag, so once a name is
    // present the card shows phase 2 even if lookingUp is still true.
    val found = uiState.foundedInstitute.isNotEmpty()

    SignInLayout(
        role = SignInRole.Staff,
        title = stringResource(Res.string.auth_staff_title),
        subtitle = stringResource(Res.string.auth_staff_sub),
        onBack = { interActor.backPress() },
        onNavigate = { interActor.navigateTo(it) },
        form = {
            InstituteCodeOrCard(
                // 2 = institute found, 1 = lookup running, 0 = code entry
                phase = if (found) 2 else if (uiState.lookingUp) 1 else 0,
                code = uiState.instituteCode,
                codeError = uiState.instituteCodeError.ifEmpty {
                    // The explicit instituteCodeError takes priority; only when it is empty does a
                    // non-empty foundedInstituteError show the localized bad-code message with the
                    // typed code filled in, and otherwise the error is empty.
                    if (uiState.foundedInstituteError.isNotEmpty()) stringResource(Res.string.auth_bad_code, uiState.instituteCode) else ""
                },
                shake = uiState.codeShake,
                name = uiState.foundedInstitute,
                address = uiState.foundedInstituteAddress,
                image = uiState.foundedInstituteImage,
                onCodeChange = {
                    interActor.updateInstituteCode(it)
                },
                branches = uiState.branches
            )
            PasswordField(
                value = uiState.password,
                error = uiState.passwordError,
                onChange = { interActor.updatePassword(it) },
                onDone = { interActor.login() },
            )
            if (uiState.networkError.isNotEmpty()) {
                // Shown only while networkError is non-empty; retry simply repeats login with the
                // current state.
                SignInFailedCard(
                    message = uiState.networkError,
                    onRetry = { interActor.login() }
                )
            }
            SignInButton(
                loading = uiState.isLoading,
                onClick = { interActor.login() },
            )
        },
        below = {
            if (found) {
                // After an institute is found, the help card offers that institute's phone for a
                // forgotten password.
                InstituteHelpCard(
                    text = stringResource(Res.string.auth_staff_forgot),
                    phone = uiState.foundedInstitutePhone,
                )
            } else {
                // Before any institute is found, this help row is shown with no click handler.
                SignInLinkRow(
                    icon = Icons.AutoMirrored.Outlined.HelpOutline,
                    tint = KitTints.teal,
                    title = stringResource(Res.string.auth_no_code_title),
                    subtitle = stringResource(Res.string.auth_no_code_sub),
                    onClick = null,
                )
            }
        }
    )
}
