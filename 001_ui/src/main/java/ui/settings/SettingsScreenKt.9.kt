/*
 * Renders the scrollable body of the profile sheet from a ProfileUiState, top to bottom: a header
 * with avatar, name and optional start month, a box of labelled details, an institute code card
 * with a copy action, a plan status block and an edit button. The code card and plan block appear
 * only when their data is present, and the plan text is worked out from today's date. Copying
 * writes the code to the supplied ClipboardManager, then shows a success toast with the caller's
 * copied text. The edit button only invokes onEditProfile, so any navigation belongs to the
 * caller.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import kotlinx.datetime.daysUntil
import org.jetbrains.compose.resources.stringResource
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.*
import ui.kit.KitPrimaryButton
import ui.kit.KitTints
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground
import utils.newLocalDate
import androidx.compose.ui.text.style.TextAlign

/*
 * Body of the profile sheet: avatar, name, institute details, institute code,
 * plan status and the edit button.
 */
@Composable
internal fun ProfileSheetContent(
    profile: ProfileUiState,
    clipboard: ClipboardManager,
    copied: String,
    onEditProfile: () -> Unit
) {
    // Padding comes after verticalScroll, so it is part of the scrolled content and moves with it.
    // The background is applied before the scroll, so it fills the whole sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Header row
        Row(verticalAlignment = Alignment.CenterVertically) {
            Avatar(profile.name, profile.pic, 64)
            // The weight makes this column take whatever width the avatar leaves, so a long name
            // wraps instead of pushing the row wider.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 14.dp)
            ) {
                Text(
                    profile.name,
                    style = LorrizaAppTheme.textStyles.semiBold.large,
                    color = LorrizaAppTheme.colors.textColorDark
                )
                // The start line is composed only when since is non-null. The short month and the
                // year are joined into one string and passed as a single format argument, for
                // example a short month label, a space, then the year.
                profile.since?.let { since ->
                    Text(
                        stringResource(
                            Res.string.set_owner_since, "${monthShort(since.month)} ${since.year}"
                        ),
                        style = LorrizaAppTheme.textStyles.normal.small,
                        color = LorrizaAppTheme.colors.textColorMedium
                    )
                }
            }
        }
        // Details
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(LorrizaAppTheme.colors.surfaceVariant)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each Detail emits nothing for a null or blank value, so missing fields leave no row
            // and no spacedBy gap. If all four are blank, the rounded box still shows as an empty
            // padded strip.
            Detail(stringResource(Res.string.settings_section_institute), profile.instituteName)
            Detail(stringResource(Res.string.set_address), profile.address)
            Detail(stringResource(Res.string.set_phone), profile.phone)
            Detail(stringResource(Res.string.set_upi), profile.upi)
        }
        // Institute code card
        if (profile.instituteCode.isNotBlank()) {
            // The card is shown only when the code has at least one non-whitespace character. A
            // code of only spaces is treated as absent.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(KitTints.blue.soft)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        stringResource(Res.string.set_code_hint),
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = KitTints.blue.solid
                    )
                    Text(
                        profile.instituteCode,
                        style = LorrizaAppTheme.textStyles.bold.large,
                        color = KitTints.blue.solid
                    )
                }
                // Modifier order gives the look and the tap area: clip comes before background to
                // make the pill shape, and clickable comes before padding so the whole padded pill
                // responds. The click copies the exact code text and then shows the toast.
                Text(
                    stringResource(Res.string.copy),
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(LorrizaAppTheme.colors.cardBackgroundColor)
                        .clickable(
                            onClick = {
                                clipboard.setText(AnnotatedString(profile.instituteCode))
                                Toast.show(ToastData(copied, ToastType.Success))
                            }
                        )
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = KitTints.blue.solid
                )
            }
        }
        // Plan
        profile.planTill?.let { till ->
            val left = newLocalDate().daysUntil(till)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        stringResource(Res.string.set_plan_till, fullDate(till)),
                        modifier = Modifier.weight(1f),
                        style = LorrizaAppTheme.textStyles.medium.small,
                        color = LorrizaAppTheme.colors.textColorDark
                    )
                    // left is the signed day count from today to till. If till is ten days away it
                    // shows ten days left in medium text. On the day itself it shows zero left,
                    // still not ended. From the next day it is negative and shows the ended text
                    // in red.
                    Text(
                        if (left >= 0) stringResource(Res.string.set_plan_left, left.toString())
                        else stringResource(Res.string.set_plan_ended),
                        style = LorrizaAppTheme.textStyles.normal.small,
                        color = if (left >= 0) LorrizaAppTheme.colors.textColorMedium
                        else KitTints.red.solid
                    )
                }
                // Both counts must be non-null for the usage line. If either is missing, the
                // closed-student line below is hidden as well, even when the closed count is
                // positive.
                if (profile.studentsInPlan != null && profile.maxStudents != null) {
                    Text(
                        stringResource(
                            Res.string.set_students_used,
                            profile.studentsInPlan.toString(),
                            profile.maxStudents.toString()
                        ),
                        style = LorrizaAppTheme.textStyles.normal.small,
                        color = LorrizaAppTheme.colors.textColorMedium
                    )
                    // The closed count appears only when it is above zero, so a zero count adds no
                    // extra line.
                    if (profile.closedStudents > 0) {
                        Text(
                            stringResource(
                                Res.string.set_students_closed_count, profile.closedStudents.toString()
                            ),
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            color = LorrizaAppTheme.colors.textColorLight
                        )
                    }
                }
            }
        }
        // Edit button
        KitPrimaryButton(stringResource(Res.string.set_edit_profile), onClick = onEditProfile)
    }
}

/** A labelled read-only detail row; nothing is shown when the value is blank. */
@Composable
private fun Detail(label: String, value: String?) {
    // Returning before any layout means this call adds no child to the parent column.
    if (value.isNullOrBlank()) return
    Row {
        Text(label, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
        // The value takes the width left after the label and aligns to the end, so values line up
        // on the right edge. Long values wrap inside that space while the label keeps its natural
        // width.
        Text(
            value,
            modifier = Modifier.weight(1f).padding(start = 12.dp),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small,
            textAlign = TextAlign.End,
        )
    }
}
