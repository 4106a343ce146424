/*
 * Shows the admin sign-up flow one step at a time, picking the step from uiState.step with a
 * cross-fade and keeping the action row fixed under a scrollable step area. Each step composable
 * runs inside its own sub-scope taken from a SignUpAdminScope built from the same state and
 * interactor.
 */
package ui.startUp.signUpScreen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Lays out the sign-up admin screen: a scrollable column with the animated step
// content, followed by the bottom action row.
@Composable
private fun SignUpAdminScreenContent(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor
) {
    // imePadding shrinks the whole column when the keyboard opens, so the bottom action row moves
    // up above it.
    Column(
        modifier = Modifier.fillMaxSize().imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this scrolling area all height left after BottomAction, which keeps the
        // action row in view.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AnimatedContent(
                targetState = uiState.step,
                transitionSpec = { fadeIn() togetherWith fadeOut() }
            ) { step ->
                val scope = remember(uiState, interActor) {
                    // The scope is rebuilt only when uiState or interActor changes by equality,
                    // not on every recomposition.
                    SignUpAdminScope(uiState = uiState, interActor = interActor)
                }
                when (step) {
                    SignUpStep.Welcome -> with(scope.welcomeScope) { WelcomeStep(uiState) }
                    SignUpStep.ShopName -> with(scope.profileNameScope) { ShopNameStep(uiState) }
                    SignUpStep.ShopLocation -> with(scope.locationScope) { ShopLocationStep(uiState) }
                    SignUpStep.OtpVerification -> with(scope.otpScope) { OtpVerificationStep(uiState) }
                    SignUpStep.SetPin -> with(scope.pinScope) { SetPinStep(uiState) }
                    // Both loading steps share loadingScope and differ only in which content
                    // composable they render.
                    SignUpStep.ShopSetupLoading -> with(scope.loadingScope) {
                        ShopSetupLoadingStepContent(uiState)
                    }
                    SignUpStep.LoginLoading -> with(scope.loadingScope) {
                        LoginLoadingStepContent(uiState)
                    }
                    // Completed needs no scope and takes no state.
                    SignUpStep.Completed -> CompletedStep()
                }
            }
        }
        BottomAction(uiState, interActor)
    }
}
