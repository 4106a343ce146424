/*
 * Renders parts of two admin sign-up steps: a set of chips for choosing how fee months are
 * counted, and the features step's header band. Both read from SignUpAdminUiState and send user
 * actions to SignUpAdminInterActor. A chip shows as selected only after the interActor's change
 * comes back through uiState.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_feat_sub
import lorriza.composeapp.generated.resources.su_feat_title
import lorriza.composeapp.generated.resources.su_month_first
import lorriza.composeapp.generated.resources.su_month_joining
import lorriza.composeapp.generated.resources.su_month_later
import ui.kit.KitChip

// Sign-up for admins.

// Month-start choice: true = from the first of the month, false = from joining, null = decide later.
@Composable
internal fun FlowRowScope.FeesStepChips(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    // The three equality checks cover each value of the nullable Boolean exactly once, so exactly
    // one chip is selected at a time. remember(interActor) keeps each click lambda the same across
    // recompositions until interActor changes.
    KitChip(
        stringResource(Res.string.su_month_first),
        uiState.monthsFromFirst == true,
        onClick = remember(interActor) { { interActor.setMonthsFromFirst(true) } },
    )
    KitChip(
        stringResource(Res.string.su_month_joining),
        uiState.monthsFromFirst == false,
        onClick = remember(interActor) { { interActor.setMonthsFromFirst(false) } },
    )
    // This chip is selected whenever monthsFromFirst is null.
    KitChip(
        stringResource(Res.string.su_month_later),
        uiState.monthsFromFirst == null,
        onClick = remember(interActor) { { interActor.setMonthsFromFirst(null) } },
    )
}

@Composable
internal fun ColumnScope.FeaturesStepContent(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    // The features step has no content beyond this band, which passes uiState and interActor
    // through unchanged and marks the step as skippable.
    StepBand(
        uiState, interActor,
        title = stringResource(Res.string.su_feat_title),
        subtitle = stringResource(Res.string.su_feat_sub),
        skippable = true,
    )
}
