package ui.revenue.dues

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.model.StudentDueItem
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_since
import lorriza.composeapp.generated.resources.rev_late_amount
import lorriza.composeapp.generated.resources.rev_reminded_today
import ui.common.ProfileImage
import ui.kit.feePeriod
import ui.kit.shownRupees
import ui.theme.LorrizaAppTheme

// Draws one student's due entry: name, batches, fee facts, amount owed and reminder state.
@Composable
private fun DueRow(d: StudentDueItem, uiState: DuesUiState, interActor: DuesInterActor) {
    val reminded = uiState.reminded.contains(d.studentId)
    // Only batches with a nonzero due or late fee are listed. Names are trimmed before
    // de-duplicating, so "Maths" and "Maths " appear once.
    val batches = d.dueFeeItemDataList
        .filter { it.dueFeeAmount > 0 || it.lateFeeAmount > 0 }
        .map { it.batchName.trim() }.distinct()
    val since = DuesRules.since(d)
    val sinceText = since?.let { stringResource(Res.string.fee_since, feePeriod(it, null)) }
    // The late-fee fact appears only when the total late fee is positive; zero or negative adds
    // nothing.
    val lateText = d.totalLateFee.takeIf { it > 0 }
        ?.let { stringResource(Res.string.rev_late_amount, shownRupees(it)) }
    // Either part may be missing. With both present this gives "since … · late …"; with neither it
    // is an empty string, and the line below is skipped.
    val facts = listOfNotNull(sinceText, lateText).joinToString(" · ")

    // Keyed on interActor and d, so the same click lambda is reused across recompositions until
    // the interactor or the student item changes.
    val onClick = remember(interActor, d) {
        { interActor.openSheet(d.studentId) }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        ProfileImage(
            modifier = Modifier.size(40.dp).clip(CircleShape),
            url = d.pic,
            gender = d.gender,
        )
        // weight(1f) lets this column take all leftover width, keeping the amount column pushed to
        // the end.
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = d.name,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            if (batches.isNotEmpty()) {
                Text(
                    text = batches.joinToString(", "),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
            if (facts.isNotBlank()) {
                Text(
                    text = facts,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = shownRupees(DuesRules.owed(d)),
                color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                style = LorrizaAppTheme.textStyles.semiBold.small,
            )
            if (reminded) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // No content description is set because the text beside the icon already says
                    // the student was reminded.
                    Icon(
                        imageVector = Icons.Outlined.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = LorrizaAppTheme.colors.attendanceStatusPresent,
                    )
                    Text(
                        text = stringResource(Res.string.rev_reminded_today),
                        color = LorrizaAppTheme.colors.attendanceStatusPresent,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
        }
    }
}
