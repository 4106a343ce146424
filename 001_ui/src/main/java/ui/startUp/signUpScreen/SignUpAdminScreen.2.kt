/*
 * Renders the account-type step of an admin sign-up flow. Everything shown is read from a
 * SignUpAdminUiState, and every tap is forwarded to a SignUpAdminInterActor, so the composable
 * keeps no state of its own. A new choice appears only after the interactor publishes an updated
 * state and recomposition runs.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.already_have_an_account
import lorriza.composeapp.generated.resources.continue_text
import lorriza.composeapp.generated.resources.login
import lorriza.composeapp.generated.resources.signup_admin_type
import lorriza.composeapp.generated.resources.signup_admin_type_builder
import lorriza.composeapp.generated.resources.signup_admin_type_builder_sub
import lorriza.composeapp.generated.resources.signup_admin_type_sub
import ui.kit.KitHeroWithCard
import ui.kit.KitText
import ui.kit.KitTextButton
import ui.kit.KitTextStyle
import ui.theme.LorrizaAppTheme

// Type step: a hero card for choosing the account type, followed by a centred
// row with a sign-in prompt and a button that switches to signing in.
@Composable
private fun TypeStep(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    // The illustration uses the outlined admin icon, while the first option card below uses the
    // filled variant.
    KitHeroWithCard(
        illustration = {
            AuthIllustration(icon = Icons.Outlined.AdminPanelSettings)
        },
        spacing = 36.dp
    ) {
        // The heading's text, size and colour all come from uiState.messageId, so that one field
        // controls the whole headline.
        KitText(
            text = uiState.messageId.text,
            textSize = uiState.messageId.size,
            color = uiState.messageId.color,
            style = KitTextStyle.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        // A card counts as selected only when uiState.type equals its own constant. If type
        // matches neither constant, neither card shows as selected.
        StartUpTopicCard(
            title = stringResource(Res.string.signup_admin_type),
            subTitle = stringResource(Res.string.signup_admin_type_sub),
            imageVector = Icons.Default.AdminPanelSettings,
            containerColor = LorrizaAppTheme.colors.blueSoft,
            contentColor = LorrizaAppTheme.colors.blue,
            isSelected = uiState.type == SignUpAdminType.Admin,
            onSelected = { interActor.selectType(SignUpAdminType.Admin) }
        )
        // This card works like the one above, but it is keyed to FlowBuilder and shown in teal
        // instead of blue.
        StartUpTopicCard(
            title = stringResource(Res.string.signup_admin_type_builder),
            subTitle = stringResource(Res.string.signup_admin_type_builder_sub),
            imageVector = Icons.Default.Terminal,
            containerColor = LorrizaAppTheme.colors.tealSoft,
            contentColor = LorrizaAppTheme.colors.teal,
            isSelected = uiState.type == SignUpAdminType.FlowBuilder,
            onSelected = { interActor.selectType(SignUpAdminType.FlowBuilder) }
        )
        // The reference passes no argument, so continueFromType has to work from the interactor's
        // own record of the chosen type.
        KitTextButton(
            text = stringResource(Res.string.continue_text),
            onClick = interActor::continueFromType
        )
    }
    // This Row is emitted after the hero card as a sibling, not inside the card's content.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(Res.string.already_have_an_account),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.small
        )
        // The remember call, keyed on interActor, reuses one lambda across recompositions until
        // the interactor instance changes.
        KitTextButton(
            text = stringResource(Res.string.login),
            onClick = remember(interActor) { interActor::signInInstead }
        )
    }
}
