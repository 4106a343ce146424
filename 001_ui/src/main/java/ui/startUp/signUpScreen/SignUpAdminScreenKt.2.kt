/*
 * Compose pieces for the admin sign-up flow: a numbered job row, the bottom action button,
 * accessors for a shared show-list flag and the fade transition between contents. The button's
 * label and enabled state come from the current step in the UI state, while its click always goes
 * to the interactor's next.
 */
package ui.startUp.signUpScreen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_continue
import lorriza.composeapp.generated.resources.su_continue_feats
import lorriza.composeapp.generated.resources.su_create
import lorriza.composeapp.generated.resources.su_creating
import lorriza.composeapp.generated.resources.su_open
import ui.kit.KitPrimaryButton
import ui.kit.KitRow

/**
 * Shows the number n as trailing text beside the title and subtitle.
 */
@Composable
internal fun JobRow(n: Int, title: String, subtitle: String) = KitRow(
    title = title, subtitle = subtitle,
    trailing = {
        Text(text = n.toString())
    },
)

// ── Bottom action ─────────────────────────────────────────────────────────────

@Composable
internal fun BottomAction(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    val label = when (uiState.step) {
        SignUpStep.Type, SignUpStep.Fees -> stringResource(Res.string.su_continue)
        // The count given to the string is featuresOn plus 2, so 3 features on shows 5.
        SignUpStep.Features -> stringResource(Res.string.su_continue_feats, uiState.featuresOn + 2)
        // Loading swaps the label here and disables the button below, so taps cannot call next
        // again until loading ends.
        SignUpStep.Account -> stringResource(if (uiState.isLoading) Res.string.su_creating else Res.string.su_create)
        SignUpStep.Done -> stringResource(Res.string.su_open)
    }
    val enabled = when (uiState.step) {
        // An empty fee-type selection blocks leaving the Fees step.
        SignUpStep.Fees -> uiState.feeTypes.isNotEmpty()
        SignUpStep.Account -> !uiState.isLoading
        else -> true
    }
    // Caps the width at 560dp on wide screens and fills narrower ones.
    Column(
        modifier = Modifier.widthIn(max = 560.dp).fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        KitPrimaryButton(
            text = label, enabled = enabled, onClick = interActor::next,
        )
    }
}

internal fun featuresStepLambda1(showList: MutableState<Boolean>): Boolean = showList.value

/**
 * Writing the state value recomposes whatever reads it through the getter above.
 */
internal fun featuresStepLambda2(showList: MutableState<Boolean>, it: Boolean) {
    showList.value = it
}

/**
 * Every content change crossfades, whatever the target state.
 */
internal fun signUpAdminScreenContentTransform(animatedContentTransitionScope: AnimatedContentTransitionScope<*>): ContentTransform =
    fadeIn() togetherWith fadeOut()
