/*
 * Shows a bottom sheet listing form links that an institute can share. FormLinksSheet reads the
 * institute code and name from the shared-preferences helper and passes them to
 * FormLinksSheetContent. That content builds one card for enquiry and one for admission. Each card
 * gets its link from FormLinks and a lambda that builds the share message.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.outlined.QuestionAnswer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.set_form_links
import lorriza.composeapp.generated.resources.set_links_intro
import lorriza.composeapp.generated.resources.set_link_enquiry
import lorriza.composeapp.generated.resources.set_link_enquiry_hint
import lorriza.composeapp.generated.resources.set_link_enquiry_msg
import lorriza.composeapp.generated.resources.set_link_admission
import lorriza.composeapp.generated.resources.set_link_admission_hint
import lorriza.composeapp.generated.resources.set_link_admission_msg
import ui.common.FormLinks
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import ui.common.LorrizaBottomSheetDialog
import ui.theme.LocalSharePrefHelper
import utils.adminData

// Scrollable body of the form links sheet: a heading, then one card per shareable form link.
@Composable private fun FormLinksSheetContent(code: String, institute: String) {
    // Padding comes after verticalScroll, so the vertical padding sits inside the scrolling
    // content and scrolls with it. The 12.dp spacing separates the heading block from each card.
    Column(
        modifier = Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.background)
            .verticalScroll(rememberScrollState()).padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Only the heading gets horizontal padding. The cards get none from here.
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            Text(stringResource(Res.string.set_form_links), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.large)
            Text(stringResource(Res.string.set_links_intro), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
        }
        // The last argument is a composable lambda, since it calls stringResource. The resource's
        // format arguments are filled with the institute name first and then the value
        // FormLinkCard passes in.
        FormLinkCard(
            Icons.Outlined.QuestionAnswer, KitTints.teal,
            stringResource(Res.string.set_link_enquiry), stringResource(Res.string.set_link_enquiry_hint),
            FormLinks.enquiry(code),
            { stringResource(Res.string.set_link_enquiry_msg, institute, it) },
        )
        // Mirrors the enquiry card, with admission strings, a violet tint and the admission link
        // for the same code.
        FormLinkCard(
            Icons.Outlined.HowToReg, KitTints.violet,
            stringResource(Res.string.set_link_admission), stringResource(Res.string.set_link_admission_hint),
            FormLinks.admission(code),
            { stringResource(Res.string.set_link_admission_msg, institute, it) },
        )
    }
}

/** The form links bottom sheet, for the signed-in institute's code and name. */
@Composable
internal fun FormLinksSheet(onDismiss: () -> Unit) {
    val helper = LocalSharePrefHelper.current
    // The sheet content is the only child of the dialog, and onDismiss is passed straight through.
    LorrizaBottomSheetDialog(onDismiss) {
        // A null institute code or missing admin data becomes an empty string, so the sheet still
        // opens instead of failing.
        FormLinksSheetContent(helper.instituteCode.orEmpty(), helper.currentUser.adminData?.instituteName.orEmpty())
    }
}
