/*
 * Builds the admin sign-up screen from a state and an interactor: the state's step picks what is
 * shown, and user actions go to the interactor. The screen wraps the step content in the start-up
 * layout, and sends system back to the interactor on every step but Type. It lays a member sign-in
 * sheet over everything whenever the state holds a member match. The content scrolls, animates
 * between steps and keeps the bottom action below it.
 */
package ui.startUp.signUpScreen

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ml_own_institute
import ui.common.StartUpScreenLayout
import ui.startUp.common.MemberLoginSheet

/**
 * The opt-in covers the experimental BackHandler used below.
 */
@OptIn(ExperimentalComposeUiApi::class)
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
    Column(Modifier.fillMaxSize().imePadding(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Weight 1f gives the scrolling area only the height left after BottomAction, so the
        // action stays on screen; the outer imePadding lifts both above the keyboard.
        Column(
            Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The lambda renders its own step, not s, so outgoing content keeps showing its old
            // step while the transition runs.
            AnimatedContent(targetState = s, transitionSpec = { signUpAdminScreenContentTransform(this) }) { step ->
                SignUpStepContent(uiState, interActor, step)
            }
        }
        BottomAction(uiState, interActor)
    }
}

