/*
 * Renders an editor for an admin's institute profile from an EditAdminProfileUiState and passes
 * every user action to EditAdminProfileInterActor, so the composables keep no state of their own
 * apart from scroll position. A fixed top bar, a scrolling body capped at a page width and a
 * footer with the save button make up the screen. The body holds the institute form, the signature
 * preview and a link to fee payments. Both dialogs, upload progress and validation messages appear
 * only from flags in the state, so they change only when the interactor produces a new state.
 * Upload progress and upload failures are tied to a ProfilePicture value, so each note shows only
 * beside the picture it belongs to.
 */
package ui.adminProfile

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.seiko.imageloader.rememberImagePainter
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.admin_signature
import lorriza.composeapp.generated.resources.feepay_profile_row_hint
import lorriza.composeapp.generated.resources.feepay_title
import lorriza.composeapp.generated.resources.ic_signature
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.institute_address
import lorriza.composeapp.generated.resources.institute_name
import lorriza.composeapp.generated.resources.institute_number
import lorriza.composeapp.generated.resources.institute_owner_name
import lorriza.composeapp.generated.resources.prof_fix_above
import lorriza.composeapp.generated.resources.prof_institute
import lorriza.composeapp.generated.resources.prof_leave_body
import lorriza.composeapp.generated.resources.prof_leave_go
import lorriza.composeapp.generated.resources.prof_leave_title
import lorriza.composeapp.generated.resources.prof_logo
import lorriza.composeapp.generated.resources.prof_logo_hint
import lorriza.composeapp.generated.resources.prof_name_needed
import lorriza.composeapp.generated.resources.prof_no_changes
import lorriza.composeapp.generated.resources.prof_not_saved
import lorriza.composeapp.generated.resources.prof_pay
import lorriza.composeapp.generated.resources.prof_phone_bad
import lorriza.composeapp.generated.resources.prof_save
import lorriza.composeapp.generated.resources.prof_sign_add
import lorriza.composeapp.generated.resources.prof_sign_change
import lorriza.composeapp.generated.resources.prof_sign_hint
import lorriza.composeapp.generated.resources.prof_sign_none
import lorriza.composeapp.generated.resources.prof_talk
import lorriza.composeapp.generated.resources.prof_title
import lorriza.composeapp.generated.resources.prof_try_again
import lorriza.composeapp.generated.resources.prof_uploading
import lorriza.composeapp.generated.resources.prof_upload_failed
import lorriza.composeapp.generated.resources.prof_wait_upload
import ui.adminProfile.common.SignPickerDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ConfirmationDialog
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitFormCard
import ui.kit.KitIconSquare
import ui.kit.KitPhotoRow
import ui.kit.KitPrimaryButton
import ui.kit.KitSection
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.pageWidth
import ui.kit.wideSpan
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Lays out the column of top bar, body and footer inside ScreenLayout, then the dialogs after it,
 * each shown only while its state flag is set.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun EditAdminProfileScreen(
    uiState: EditAdminProfileUiState,
    interActor: EditAdminProfileInterActor
) {

    // System back is intercepted only while there are unsaved edits and no save is running, and it
    // then calls backPress, the same call the top bar arrow makes unconditionally. Otherwise back
    // gets the platform's default handling.
    BackHandler(enabled = uiState.changed && !uiState.isSaving) {
        interActor.backPress()
    }

    ScreenLayout() {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.prof_title),
                onBack = { interActor.backPress() },
            )
            // Content capped to a page width.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // verticalScroll comes before padding, so the 16dp inset scrolls with the content
                // instead of framing a fixed viewport. The parent Box's weight(1f) gives the body
                // only the height left after the top bar and footer.
                Column(
                    modifier = Modifier
                        .pageWidth(720.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp)
                ) {
                    // The intro card is wrapped in a Box carrying wideSpan(), unlike the two
                    // Columns after it. Those Columns are the flow's other items, one for the
                    // institute and one for the signature and payments.
                    KitWideFlow(
                        modifier = Modifier.fillMaxWidth(),
                        spacing = 14.dp
                    ) {
                        Box(modifier = Modifier.wideSpan()) {
                            KitTalkCard(
                                listOf(
                                    stringResource(Res.string.prof_talk)
                                )
                            )
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(14.dp)
                        ) {
                            InstituteCard(uiState, interActor)
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(14.dp)
                        ) {
                            SignatureCard(uiState, interActor)
                            PaymentsMovedRow(interActor)
                        }
                    }
                }
            }
            // Placed outside the weighted scrolling Box, so the save status and button stay on
            // screen however long the form grows.
            Footer(uiState, interActor)
        }
    }

    // Dismissing the dialog calls toggleSignPickerDialog, so the interactor must clear
    // signPickerDialog or the dialog stays composed. Picked image bytes go to
    // onSignByteArraySubmit.
    if (uiState.signPickerDialog) {
        SignPickerDialog(
            onDismiss = { interActor.toggleSignPickerDialog() },
            onImage = { interActor.onSignByteArraySubmit(it) }
        )
    }

    // Offers three exits from the unsaved-changes prompt. The secondary button discards via
    // leaveWithoutSaving, the primary one calls the same saveAdmin as the footer, and an outside
    // dismiss calls dismissLeave.
    if (uiState.askLeave) {
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.prof_leave_title),
            message = stringResource(Res.string.prof_leave_body),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.prof_leave_go),
                    onClick = { interActor.leaveWithoutSaving() }
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.prof_save),
                    onClick = { interActor.saveAdmin() }
                ),
            ),
            onDismiss = { interActor.dismissLeave() }
        )
    }
}

/** Institute details — logo, institute + owner names, phone, address. */
@Composable
private fun InstituteCard(uiState: EditAdminProfileUiState, interActor: EditAdminProfileInterActor) {
    // Short alias for the admin being edited; every field below reads from it and writes back only
    // through interActor update calls.
    val a = uiState.admin

    KitSection(title = stringResource(Res.string.prof_institute))
    KitFormCard {
        // Logo photo picker.
        KitPhotoRow(
            imageUrl = a.image.orEmpty(),
            uploading = uiState.uploading == ProfilePicture.Logo,
            instituteName = a.instituteName.orEmpty(),
            label = stringResource(Res.string.prof_logo),
            hint = stringResource(Res.string.prof_logo_hint),
            shape = RoundedCornerShape(18.dp),
            onPick = { interActor.uploadImage(it) },
        )
        // Renders nothing unless the failed upload was the logo, which keeps the failure note
        // directly under the row that caused it.
        UploadProblem(uiState, ProfilePicture.Logo)

        // A null institute name shows as an empty field. The error appears only when showProblems
        // and nameMissing are both true, so a missing name stays silent until the state asks for
        // problems to be shown.
        LorrizaInputField(
            label = stringResource(Res.string.institute_name),
            value = a.instituteName ?: "",
            onValueChange = { interActor.updateAdminInstituteName(it) },
            error = if (uiState.showProblems && uiState.nameMissing)
                stringResource(Res.string.prof_name_needed) else null,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
        )
        // The owner name is bound directly because a.name is non-null here; this field has no
        // error text.
        LorrizaInputField(
            label = stringResource(Res.string.institute_owner_name),
            value = a.name,
            onValueChange = { interActor.updateAdminName(it) },
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
        )
        // A null phone shows as empty and the phone keyboard is requested. The error follows the
        // same showProblems gate as the institute name, using phoneBad.
        LorrizaInputField(
            label = stringResource(Res.string.institute_number),
            value = a.phoneNumber ?: "",
            onValueChange = { interActor.updateAdminPhoneNumber(it) },
            error = if (uiState.showProblems && uiState.phoneBad)
                stringResource(Res.string.prof_phone_bad) else null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        )
        // The address may wrap to three lines and capitalises sentences rather than words.
        LorrizaInputField(
            label = stringResource(Res.string.institute_address),
            value = a.instituteAddress ?: "",
            onValueChange = { interActor.updateAdminAddress(it) },
            maxLines = 3,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
        )
    }
}

/** Admin signature — preview + change/add. */
@Composable
private fun SignatureCard(uiState: EditAdminProfileUiState, interActor: EditAdminProfileInterActor) {
    // A null signature becomes an empty string, so a blank value decides both the preview branch
    // and the add or change button label.
    val sign = uiState.admin.sign.orEmpty()

    KitSection(title = stringResource(Res.string.admin_signature))
    KitFormCard {
        Text(
            text = stringResource(Res.string.prof_sign_hint),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small
        )
        // The upload check comes first, so while a signature upload runs the progress hint
        // replaces any existing preview. With no upload, a non-blank sign shows the preview and a
        // blank one shows the empty hint.
        if (uiState.uploading == ProfilePicture.Sign) {
            Hint(stringResource(Res.string.prof_uploading))
        } else if (sign.isNotBlank()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .clickable { interActor.toggleSignPickerDialog() }
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                // Loads the sign value through the image loader and shows ic_signature until it
                // resolves. ContentScale.Fit keeps the whole signature visible inside the 96dp
                // white box.
                Image(
                    painter = rememberImagePainter(
                        sign,
                        placeholderPainter = { painterResource(Res.drawable.ic_signature) }
                    ),
                    contentDescription = stringResource(Res.string.admin_signature),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        } else {
            Hint(stringResource(Res.string.prof_sign_none))
        }
        // Shows the failure note only for a failed signature upload.
        UploadProblem(uiState, ProfilePicture.Sign)
        // Only the label depends on whether a signature exists; both labels open the same picker
        // dialog.
        KitTextButton(
            text = stringResource(
                if (sign.isBlank()) Res.string.prof_sign_add else Res.string.prof_sign_change
            ),
            onClick = { interActor.toggleSignPickerDialog() }
        )
    }
}

/** Tappable row leading to fee payments. */
@Composable
private fun PaymentsMovedRow(interActor: EditAdminProfileInterActor) {
    KitSection(title = stringResource(Res.string.prof_pay))
    KitFormCard {
        // clip comes before clickable, so the press ripple follows the 10dp rounded corners.
        // Tapping anywhere in the row calls openFeePayments.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .clickable { interActor.openFeePayments() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            KitIconSquare(
                icon = Icons.Outlined.AccountBalance,
                tint = KitTints.green,
            )
            // weight(1f) lets the text column take all the free width, which pushes the arrow icon
            // to the end of the row.
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(Res.string.feepay_title),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
                Text(
                    text = stringResource(Res.string.feepay_profile_row_hint),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small
                )
            }
            // The arrow is decorative, so it has no content description.
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                contentDescription = null,
                tint = LorrizaAppTheme.colors.textColorLight
            )
        }
    }
}

/** Inline note when a picture upload failed. */
@Composable
private fun UploadProblem(uiState: EditAdminProfileUiState, which: ProfilePicture) {
    // Returns early unless this picture is the one whose upload failed, which is how the logo and
    // signature notes stay separate.
    if (uiState.uploadFailed != which) return
    // Appends the error detail in parentheses only when it is non-blank. For example, "timeout"
    // becomes " (timeout)", while null or "  " becomes "" and leaves just the base message.
    val detail = uiState.uploadError?.takeIf { it.isNotBlank() }?.let { " ($it)" }.orEmpty()
    KitTalkCard(listOf(stringResource(Res.string.prof_upload_failed) + detail), tint = KitTints.red)
}

/** Footer: save status + the save button. */
@Composable
private fun Footer(uiState: EditAdminProfileUiState, interActor: EditAdminProfileInterActor) {
    // bottomBarBackground paints the card colour behind the footer, setting it apart from the
    // scrolling body above.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Any non-null saveError shows this line, even a blank one; a blank error shows only the
        // base message without parentheses.
        uiState.saveError?.let {
            Text(
                text = stringResource(Res.string.prof_not_saved) +
                    if (it.isNotBlank()) " ($it)" else "",
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small
            )
        }
        // Repeats the field errors as one summary near the button, under the same showProblems
        // gate as the inline messages.
        if (uiState.showProblems && (uiState.nameMissing || uiState.phoneBad)) {
            Text(
                text = stringResource(Res.string.prof_fix_above),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small
            )
        }
        // Label priority is saving, then uploading, then saveError, then changed, then no changes.
        // For example, saveError set and changed true gives "try again". The button is enabled
        // only when there are changes, no save is running and nothing is uploading, so a pending
        // upload blocks saving while its label says to wait.
        KitPrimaryButton(
            text = when {
                uiState.isSaving -> stringResource(Res.string.add_saving)
                uiState.uploading != null -> stringResource(Res.string.prof_wait_upload)
                uiState.saveError != null -> stringResource(Res.string.prof_try_again)
                uiState.changed -> stringResource(Res.string.prof_save)
                else -> stringResource(Res.string.prof_no_changes)
            },
            enabled = uiState.changed && !uiState.isSaving && uiState.uploading == null,
            onClick = { interActor.saveAdmin() },
        )
    }
}

/**
 * Dark semi-bold text in the regular size, the same style as the fee payments title.
 */
@Composable
private fun Label(text: String) {
    Text(
        text = text,
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.semiBold.regular
    )
}

@Composable
private fun Hint(text: String) {
    // Light small text with 8dp vertical padding, used for the signature upload-progress and
    // no-signature messages.
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 8.dp),
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.small
    )
}
