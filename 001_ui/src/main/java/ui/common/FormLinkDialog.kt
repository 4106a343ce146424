/*
 * Two public dialogs read the institute code from the composition-provided preferences helper and
 * build a form URL with FormLinks. Each resolves its own title, share and copied strings and hands
 * everything to one private FormLinkDialog. That dialog wraps a Column in DialogView, with the
 * share message above a KitLinkBox showing the URL.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.adm_link_copied
import lorriza.composeapp.generated.resources.adm_link_share_text
import lorriza.composeapp.generated.resources.adm_link_title
import lorriza.composeapp.generated.resources.enquiry_form_link
import lorriza.composeapp.generated.resources.enquiry_link_copied
import lorriza.composeapp.generated.resources.enquiry_link_share_message
import ui.kit.KitLinkBox
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaAppTheme

/**
 * Dialog that shows the enquiry form link for the current institute.
 */
@Composable
fun EnquiryFormLinkDialog(onDismiss: () -> Unit) {
    // A null instituteCode still produces a link.
    val sharePref = LocalSharePrefHelper.current
    // The URL is rebuilt on every recomposition from the current code, so code "X1" gives
    // hostPrefix() + "app.example/enquiry/X1".
    FormLinkDialog(
        url = FormLinks.enquiry(sharePref.instituteCode),
        onDismiss = onDismiss,
        title = stringResource(Res.string.enquiry_form_link),
        shareMessage = stringResource(Res.string.enquiry_link_share_message),
        copiedMessage = stringResource(Res.string.enquiry_link_copied)
    )
}

/**
 * Dialog that shows the admission form link for the current institute.
 */
@Composable
fun AdmissionFormLinkDialog(onDismiss: () -> Unit) {
    // This uses the same lookup as the enquiry dialog and differs only in the admission path and
    // admission strings.
    val sharePref = LocalSharePrefHelper.current
    FormLinkDialog(
        url = FormLinks.admission(sharePref.instituteCode),
        onDismiss = onDismiss,
        title = stringResource(Res.string.adm_link_title),
        shareMessage = stringResource(Res.string.adm_link_share_text),
        copiedMessage = stringResource(Res.string.adm_link_copied)
    )
}

/**
 * Callers pass strings that are already resolved, so this composable only lays them out.
 */
@Composable
private fun FormLinkDialog(
    url: String,
    onDismiss: () -> Unit,
    title: String,
    shareMessage: String,
    copiedMessage: String
) {
    // No action buttons are passed, and onDismiss is the callback handed to DialogView for
    // closing.
    DialogView(
        title = title,
        buttons = emptyList(),
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = shareMessage,
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium
            )
            // The 12.dp top padding separates the link box from the message above it, and
            // copiedMessage goes to KitLinkBox unchanged.
            KitLinkBox(
                url = url,
                copiedMessage = copiedMessage,
                modifier = Modifier.padding(top = 12.dp)
            )
        }
    }
}
