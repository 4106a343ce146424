/*
 * Shows a bottom sheet with two shareable links for the current institute: a registration URL
 * built from the institute code, and the admin panel URL. FormLinksSheet reads the institute code
 * and name from the shared-preferences helper and builds both URLs with a DeepLinks instance. It
 * passes each URL to FormLinkCard along with a composable lambda that turns the URL into a share
 * message. FormLinkCard shows the URL and offers two actions: Copy puts the URL on the clipboard
 * and shows a toast, and Share sends the formatted message.
 */
package ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.admin_panel_share_message
import lorriza.composeapp.generated.resources.formatted
import lorriza.composeapp.generated.resources.settings_form_link_admin
import lorriza.composeapp.generated.resources.settings_form_link_admin_hint
import lorriza.composeapp.generated.resources.settings_form_link_registration
import lorriza.composeapp.generated.resources.settings_form_link_registration_hint
import lorriza.composeapp.generated.resources.settings_form_link_registration_message
import lorriza.composeapp.generated.resources.settings_form_links_title
import lorriza.composeapp.generated.resources.settings_link_copied
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitButton
import ui.kit.KitButtonStyle
import ui.kit.KitDivider
import ui.kit.KitIconBubble
import ui.kit.KitListCard
import ui.kit.KitTint
import ui.kit.KitTints
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaAppTheme
import utils.adminData


/** The "Form links" bottom sheet — the admission registration URL and the admin panel URL. */
@Composable
private fun FormLinksSheet(onDismiss: () -> Unit) {
    val helper = LocalSharePrefHelper.current
    val instituteCode = helper.getInstituteCode()
    // When the current user has no adminData, the name becomes an empty string, which drives the
    // blank check in the subtitle below.
    val institute = helper.currentUser.adminData?.instituteName.orEmpty()
    LorrizaBottomSheetDialog(onDismiss) {
        // Remembered inside the sheet content, so the same DeepLinks instance is kept across
        // recompositions while the sheet stays shown.
        val deepLinks = remember { DeepLinks() }
        Column(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp),
        ) {
            Text(
                stringResource(Res.string.settings_form_links_title),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semibold.medium,
            )
            Spacer(Modifier.height(4.dp))
            // A blank name shows only the code. Otherwise the formatted resource gets both values,
            // with the name first and the code second.
            Text(
                if (institute.isBlank()) instituteCode else stringResource(Res.string.formatted, institute, instituteCode),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.small,
            )

            FormLinkCard(
                icon = LorrizaIcons.UserPlus,
                tint = KitTints.teal,
                title = stringResource(Res.string.settings_form_link_registration),
                hint = stringResource(Res.string.settings_form_link_registration_hint),
                url = deepLinks.buildRegistrationURL(instituteCode),
                message = { stringResource(Res.string.settings_form_link_registration_message, institute, it) },
            )
            FormLinkCard(
                icon = LorrizaIcons.ArrowSquareOut,
                tint = KitTints.blue,
                title = stringResource(Res.string.settings_form_link_admin),
                hint = stringResource(Res.string.settings_form_link_admin_hint),
                url = deepLinks.adminPanelURL.orEmpty(),
                message = { stringResource(Res.string.admin_panel_share_message, institute, it) },
            )
            Spacer(Modifier.height(32.dp))
        }
    }
}

/** One link row — the URL, with copy + share actions. */
@Composable
private fun FormLinkCard(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    hint: String,
    url: String,
    message: @Composable (String) -> String,
) {
    // Captured during composition because the Copy click handler cannot read composition locals.
    val clipboard = LocalClipboardManager.current
    // Resolved now for the same reason: stringResource is composable and cannot be called inside
    // onClick.
    val copied = stringResource(Res.string.settings_link_copied)
    // Computed during composition because message is a composable lambda. Share then sends this
    // precomputed text instead of formatting it at click time.
    val text = message(url)
    KitListCard {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            KitIconBubble(icon = icon, tint = tint, size = 44.dp)
            Spacer(Modifier.height(12.dp))
            Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semibold.medium)
            Text(hint, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
            Text(
                url,
                color = LorrizaAppTheme.colors.primaryColor,
                style = LorrizaAppTheme.textStyles.medium.small,
                modifier = Modifier.padding(vertical = 8.dp),
            )
            KitDivider(modifier = Modifier.padding(vertical = 4.dp))
            // Both buttons use weight(1f), so they split the row width equally after the 8.dp gap.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Copy places only the bare URL on the clipboard, while Share sends the full
                // formatted message that also includes the institute name.
                KitButton(
                    text = "Copy",
                    onClick = {
                        clipboard.setText(AnnotatedString(url))
                        utils.showToast(copied)
                    },
                    style = KitButtonStyle.Secondary,
                    leading = LorrizaIcons.Copy,
                    modifier = Modifier.weight(1f),
                )
                KitButton(
                    text = "Share",
                    onClick = { utils.shareMessage(text) },
                    style = KitButtonStyle.Secondary,
                    leading = LorrizaIcons.ShareNetwork,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
