/*
 * Renders the closing screen of certificate sharing from a CertificateShareUiState snapshot, and
 * every button hands its click to the CertificateShareInterActor without changing state here. Each
 * recomposition works out which students are unsent by checking their ids against the marks map.
 * When that list is non-empty, an amber summary with counts and labels appears, plus print and
 * resend actions. Otherwise a single all-sent line appears. Back and start-again follow in both
 * cases.
 */
package ui.certificate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cs_all_sent
import lorriza.composeapp.generated.resources.cs_back
import lorriza.composeapp.generated.resources.cs_done_body
import lorriza.composeapp.generated.resources.cs_done_title
import lorriza.composeapp.generated.resources.cs_print_theirs
import lorriza.composeapp.generated.resources.rs_not_sent
import lorriza.composeapp.generated.resources.rs_not_sent_names
import lorriza.composeapp.generated.resources.rs_resend_skipped
import lorriza.composeapp.generated.resources.rs_start_again
import ui.exam.resultCard.ShareMark
import ui.exam.resultCard.ShareStudent
import ui.kit.KitPrimaryButton
import ui.kit.KitTextButton
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/** Final step: how many certificates went out, which students still lack
 * one, and the follow-up actions (print theirs, resend skipped, back,
 * start again). */

@Composable
internal fun Done(uiState: CertificateShareUiState, interActor: CertificateShareInterActor) {
    // Keeps every student whose mark is anything but SENT, including students with no entry in
    // marks, because the missing lookup gives null. For example, marks {1: SENT, 2: SKIPPED} with
    // students 1, 2 and 3 leaves students 2 and 3.
    val notSent = uiState.students.filter { uiState.marks[it.id] != ShareMark.SENT }
    Column(
        modifier = Modifier.pageWidth(560.dp).fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An 84dp green circle, clipped before its background is drawn, with a 44dp check icon
        // centred in it.
        Box(
            modifier = Modifier.size(84.dp).clip(CircleShape).background(LorrizaAppTheme.colors.playGreenContainer),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Outlined.CheckCircle,
                modifier = Modifier.size(44.dp),
                contentDescription = null,
                tint = LorrizaAppTheme.colors.playGreen,
            )
        }
        // The count comes from uiState.sentCount, not from marks, so the headline and the unsent
        // list below depend on separate fields.
        Text(
            text = stringResource(Res.string.cs_done_title, uiState.sentCount),
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
            color = LorrizaAppTheme.colors.textColorDark,
        )
        // Drops blank parts before joining, so the text never has a stray comma. A blank series
        // with title "Term 1" gives "Term 1", and if both are blank the argument is an empty
        // string.
        Text(
            text = stringResource(Res.string.cs_done_body, listOf(uiState.seriesName, uiState.title).filter { it.isNotBlank() }.joinToString(", ")),
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.normal.regular,
            color = LorrizaAppTheme.colors.textColorMedium,
        )
        // The amber block and its actions appear only while at least one student is unsent.
        if (notSent.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                    .background(LorrizaAppTheme.colors.playAmberContainer).padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    text = stringResource(Res.string.rs_not_sent, notSent.size),
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                )
                // Names use the studentLabel extension at the end of this file and are joined with
                // ", " in student-list order.
                Text(
                    text = stringResource(Res.string.rs_not_sent_names, notSent.joinToString(", ") { it.studentLabel }),
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                )
            }
            // Disabled while uiState.busy is set, so printing cannot be started again while work
            // is in progress.
            KitPrimaryButton(
                text = stringResource(Res.string.cs_print_theirs),
                enabled = !uiState.busy,
                onClick = interActor::printNotSent,
            )
            // Checks every value in marks, not only the notSent list, and this button has no busy
            // guard, unlike the print button.
            if (uiState.marks.values.any { it == ShareMark.SKIPPED }) {
                KitTextButton(
                    text = stringResource(Res.string.rs_resend_skipped),
                    onClick = interActor::sendSkipped,
                )
            }
        } else {
            // Shown only when every student in the list is marked SENT, which includes an empty
            // student list.
            Text(
                text = stringResource(Res.string.cs_all_sent),
                style = LorrizaAppTheme.textStyles.medium.regular,
                color = LorrizaAppTheme.colors.attendanceStatusPresent,
            )
        }
        // Back and start-again sit outside the if, so they appear whether or not any students are
        // unsent.
        KitTextButton(
            text = stringResource(Res.string.cs_back),
            onClick = interActor::backPress,
        )
        KitTextButton(
            text = stringResource(Res.string.rs_start_again),
            onClick = interActor::startAgain,
        )
    }
}

/** "S<roll> <name>" label, "S? <name>" when the roll number is unknown. */
private val ShareStudent.studentLabel: String
    get() = if (roll != null) "S$roll $name" else "S? $name"
