/*
 * Renders the body of one admin sign-up step: a width-capped column that dispatches on the step to
 * that step's composable and passes the shared state and interactor down.
 */
package ui.startUp.signUpScreen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shows one step's content inside the admin sign-up screen's animated step switcher.
// It lays out a start-aligned column and picks the step's own composable.
@Composable
internal fun AnimatedContentScope.SignUpStepContent(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor,
    step: SignUpStep
) {
    // widthIn is applied before fillMaxWidth, so the column fills the available width only up to
    // 560dp: on a 400dp-wide screen it is 400dp, on a 900dp one it stays 560dp.
    Column(
        modifier = Modifier
            .widthIn(max = 560.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        when (step) {
            SignUpStep.Type -> TypeStep(uiState, interActor)
            SignUpStep.Fees -> FeesStep(uiState, interActor)
            SignUpStep.Features -> FeaturesStep(uiState, interActor)
            SignUpStep.Account -> AccountStep(uiState, interActor)
            // The Done step gets only the state and no interactor, so it cannot send events
            // through it.
            SignUpStep.Done -> DoneStep(uiState)
        }
        // The column's 12dp spacing also comes before this spacer, which leaves 20dp of trailing
        // space after the step's last item.
        Spacer(Modifier.height(8.dp))
    }
}
