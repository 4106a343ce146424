/*
 * Builds the admin sign-up screen's content for the features step and the account step. The
 * features step draws a header with a feature count, two preset chips whose taps go to
 * interActor.useMinimalFeatures, and a button that toggles a list through the caller-owned
 * showList state. The account step hands its localized title and subtitle to StepBand.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_account_sub
import lorriza.composeapp.generated.resources.su_account_title
import lorriza.composeapp.generated.resources.su_feat_count
import lorriza.composeapp.generated.resources.su_preset_min
import lorriza.composeapp.generated.resources.su_preset_rec
import lorriza.composeapp.generated.resources.uxf3_hide_list
import lorriza.composeapp.generated.resources.uxf3_see_list
import ui.kit.KitChip
import ui.kit.KitIconSquare
import ui.kit.KitTextButton
import ui.kit.KitTint
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

// --- Features step -----------------------------------------------------------

@Composable
internal fun ColumnScope.featuresStepContent(
    showList: MutableState<Boolean>,
    uiState: SignUpAdminUiState,
    minimal: Boolean,
    interActor: SignUpAdminInterActor,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        KitIconSquare(Icons.Outlined.Tune, KitTints.green)
        // Both format arguments are offset by 2. For example, featuresOn = 3 and features.size =
        // 10 pass 5 and 12.
        Text(
            stringResource(Res.string.su_feat_count, uiState.featuresOn + 2, uiState.features.size + 2),
            modifier = Modifier.padding(start = 12.dp),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The chips only reflect the minimal parameter and never change it themselves, so exactly
        // one chip is selected. The highlight moves only when the caller recomposes with a new
        // value after useMinimalFeatures.
        KitChip(stringResource(Res.string.su_preset_rec), selected = !minimal, onClick = { interActor.useMinimalFeatures(false) })
        KitChip(stringResource(Res.string.su_preset_min), selected = minimal, onClick = { interActor.useMinimalFeatures(true) })
    }
    // The label comes from featuresStepLambda1(showList). The click passes the negation of that
    // same result to featuresStepLambda2, so each tap requests the opposite of what the label
    // currently reflects.
    KitTextButton(
        if (featuresStepLambda1(showList)) stringResource(Res.string.uxf3_hide_list) else stringResource(Res.string.uxf3_see_list),
        onClick = { featuresStepLambda2(showList, !featuresStepLambda1(showList)) },
    )
}


// --- "Always on" row icon ------------------------------------------------------

@Composable
internal fun alwaysOnRowIcon(icon: ImageVector, tint: KitTint) {
    // Passes the icon and tint through unchanged.
    KitIconSquare(icon, tint)
}

// --- Account step --------------------------------------------------------------

@Composable
internal fun ColumnScope.accountStepContent(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    // Supplies only the localized title and subtitle; the band receives uiState and interActor as
    // they are.
    StepBand(
        uiState,
        interActor,
        title = stringResource(Res.string.su_account_title),
        subtitle = stringResource(Res.string.su_account_sub),
    )
}
