/*
 * Shows a full-width tinted row with two equal-width buttons that hand a signature action to the
 * caller: the bordered one sends CLEAR and the filled one sends COMPLETE. The row keeps no state,
 * so the onAction callback alone decides what each action does.
 */
package ui.adminProfile.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.clear
import lorriza.composeapp.generated.resources.misc_complete
import ui.common.SignatureAction
import ui.common.LorrizaBorderedButton
import ui.common.LorrizaFilledButton
import ui.theme.LorrizaAppTheme
import utils.p_Md

@Composable
internal fun SignPickerButtons(onAction: (SignatureAction) -> Unit) {
    // The primary color at 10% alpha gives a light tint behind the buttons, and the theme's small
    // padding sets the gap between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.1f))
            .p_Md(),
        horizontalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.smallPadding)
    ) {
        // Both buttons have weight 1f, so each takes half the width left after padding and
        // spacing.
        LorrizaBorderedButton(
            modifier = Modifier.weight(1f),
            text = stringResource(Res.string.clear),
            tint = LorrizaAppTheme.colors.primary,
            onClick = { onAction(SignatureAction.CLEAR) }
        )

        LorrizaFilledButton(
            modifier = Modifier.weight(1f),
            text = stringResource(Res.string.misc_complete),
            tint = LorrizaAppTheme.colors.primary,
            onClick = { onAction(SignatureAction.COMPLETE) }
        )
    }
}
