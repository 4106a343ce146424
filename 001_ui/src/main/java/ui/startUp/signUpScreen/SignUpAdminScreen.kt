package ui.startUp.signUpScreen

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ml_own_institute
import ui.common.StartUpScreenLayout
import ui.startUp.common.MemberLoginSheet
import ui.startUp.common.SignInBand
import ui.theme.LorrizaAppTheme

/**
 * Admin sign-up screen. All state comes from uiState, and every user action goes through
 * interActor.
 */
@Composable
fun SignUpAdminScreen(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    // The system back button steps back through sign-up, except on the type-selection step.
    BackHandler(enabled = uiState.step != SignUpStep.Type) { interActor.back() }
    StartUpScreenLayout { SignUpAdminContent(uiState, interActor) }

    // Member sign-in offer, shown while a member match is present: sign in (two variants),
    // own institute, or dismiss.
    uiState.memberMatch?.let { match ->
        MemberLoginSheet(
            match,
            stringResource(Res.string.ml_own_institute),
            { interActor.memberSignIn(true) },
            { interActor.memberSignIn(false) },
            interActor::memberOwnInstitute,
            interActor::memberDismiss
        )
    }
}

// Renders the current sign-up step.
@Composable
private fun SignUpAdminContent(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    val s = uiState.step
}

/**
 * Header band for one sign-up step. Its back arrow calls the same interActor.back() as the system
 * back button.
 */
@Composable
internal fun StepBand(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor, title: String, subtitle: String, skippable: Boolean = false
) {
    // Read once so the title and subtitle share one tint. The subtitle uses it at 85% alpha.
    val onBand = LorrizaAppTheme.colors.onPrimaryContainer
    SignInBand(onBack = interActor::back) {
        Text(title, color = onBand, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
        Text(
            subtitle,
            color = onBand.copy(alpha = 0.85f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
