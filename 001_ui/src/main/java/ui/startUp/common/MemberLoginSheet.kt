/*
 * Shows a bottom sheet that offers sign-in choices for a matched institute, as staff, as student
 * or both, plus an always-present alternative action. MemberLoginSheet only hosts
 * MemberLoginContent inside a dismissible, scrollable, padded column. The content derives its
 * title, body text, icon and buttons from the asStaff, asStudent and codeHidden flags of
 * MemberMatchDto. Every callback is passed straight through to a button, and the only state kept
 * is the scroll position.
 */
package ui.startUp.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.School
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ml_body_any
import lorriza.composeapp.generated.resources.ml_body_any_masked
import lorriza.composeapp.generated.resources.ml_body_staff
import lorriza.composeapp.generated.resources.ml_body_staff_masked
import lorriza.composeapp.generated.resources.ml_body_student
import lorriza.composeapp.generated.resources.ml_body_student_masked
import lorriza.composeapp.generated.resources.ml_sign_in_staff
import lorriza.composeapp.generated.resources.ml_sign_in_student
import lorriza.composeapp.generated.resources.ml_title_any
import lorriza.composeapp.generated.resources.ml_title_staff
import lorriza.composeapp.generated.resources.ml_title_student
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.kit.KitSecondaryButton
import ui.kit.KitTextButton
import ui.kit.KitPrimaryButton
import ui.theme.bottomBarBackground
import ui.theme.LorrizaAppTheme
import data.network.dto.MemberMatchDto

/**
 * onDismiss goes only to the dialog wrapper; the content itself never calls it, so every dismissal
 * comes from the sheet.
 */
@Composable
fun MemberLoginSheet(
    match: MemberMatchDto,
    ownLabel: String,
    onStaff: () -> Unit,
    onStudent: () -> Unit,
    onOwn: () -> Unit,
    onDismiss: () -> Unit,
) {
    LorrizaBottomSheetDialog(onDismiss = onDismiss) {
        // MemberLoginContent emits its rows and buttons as siblings with no container of its own,
        // so this Column stacks them and the 14dp spacing falls between each pair; padding sits
        // after verticalScroll, so it scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                .verticalScroll(rememberScrollState())
                .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            MemberLoginContent(match, ownLabel, onStaff, onStudent, onOwn)
        }
    }
}

/**
 * This must be called inside a layout such as a Column, because it emits the header row, up to two
 * sign-in buttons and the bottom row as separate children.
 */
@Composable
fun MemberLoginContent(
    match: MemberMatchDto,
    ownLabel: String,
    onStaff: () -> Unit,
    onStudent: () -> Unit,
    onOwn: () -> Unit,
) {
    // When both flags are true, the combined texts and the Groups icon win. When neither flag is
    // true, the title, body and icon fall through to the student branch, yet no sign-in button is
    // shown.
    val both = match.asStaff && match.asStudent
    // Fall back from the institute name to its code, then to the masked code
    val idShown = match.instituteName.ifBlank {
        match.instituteCode.ifBlank { match.maskedCode }
    }
    val title = when {
        both -> stringResource(Res.string.ml_title_any, idShown)
        match.asStaff -> stringResource(Res.string.ml_title_staff, idShown)
        else -> stringResource(Res.string.ml_title_student, idShown)
    }
    // codeHidden is tested first, so a hidden code always selects a masked text fed with codeHint
    // rather than instituteCode; for example, codeHidden with only asStaff picks
    // ml_body_staff_masked.
    val body = when {
        match.codeHidden && both -> stringResource(Res.string.ml_body_any_masked, match.codeHint)
        match.codeHidden && match.asStaff -> stringResource(Res.string.ml_body_staff_masked, match.codeHint)
        match.codeHidden -> stringResource(Res.string.ml_body_student_masked, match.codeHint)
        both -> stringResource(Res.string.ml_body_any, match.instituteCode)
        match.asStaff -> stringResource(Res.string.ml_body_staff, match.instituteCode)
        else -> stringResource(Res.string.ml_body_student, match.instituteCode)
    }

    // The 24dp end padding keeps the text from running to the right edge of the sheet.
    Row(
        modifier = Modifier.padding(end = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        KitIconSquare(
            icon = when {
                both -> Icons.Outlined.Groups
                match.asStaff -> Icons.Outlined.Badge
                else -> Icons.Outlined.School
            },
            tint = KitTints.blue,
        )
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = title,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
            )
            Text(
                text = body,
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
        }
    }

    if (match.asStaff) {
        KitPrimaryButton(
            text = stringResource(Res.string.ml_sign_in_staff),
            onClick = onStaff,
        )
    }
    // When the user matches as both, the student button is the secondary style, so the staff
    // button stays the single primary action.
    if (match.asStudent) {
        if (match.asStaff) {
            KitSecondaryButton(
                text = stringResource(Res.string.ml_sign_in_student),
                onClick = onStudent,
            )
        } else {
            KitPrimaryButton(
                text = stringResource(Res.string.ml_sign_in_student),
                onClick = onStudent,
            )
        }
    }
    // The own-label button is drawn for every match, whatever the flags.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        KitTextButton(
            text = ownLabel,
            onClick = onOwn,
        )
    }
}
