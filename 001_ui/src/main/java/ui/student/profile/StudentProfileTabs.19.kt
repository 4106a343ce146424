/*
 * Builds the body of a profile card as a private composable that adds to the caller's Column. It
 * shows up to three sections in order: a bar for done versus checked homework, up to three
 * homework rows, and a give-homework row. A local counter of emitted items decides where dividers
 * go. Tapping a homework row calls interActor.editHomework, and the last row hands
 * interActor.giveHomework to GiveHomeworkRow.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.StudentProfileHomeworkModel
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import ui.kit.KitIconSquare
import ui.kit.KitRowDivider
import ui.kit.KitTints
import ui.student.work.GiveHomeworkRow
import ui.theme.LorrizaAppTheme

// Content of the studies tab card: progress of checked homework, up to three open
// homework rows and the give-homework entry.
@Composable
private fun ColumnScope.studiesTabCard(
    checked: Int,
    hw: List<StudentProfileHomeworkModel>,
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
    done: Int,
) {
    // Counts the items already drawn, so a KitRowDivider appears only between items and never
    // above the first one.
    var rows = 0
    // With checked at zero the progress section is skipped, which also keeps the division on the
    // inner bar's width from running with a zero divisor.
    if (checked > 0) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = stringResource(Res.string.sp_hw_done, done, checked),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorDark,
            )
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(8.dp)
                    .clip(RoundedCornerShape(50))
                    .background(LorrizaAppTheme.colors.surfaceVariant),
            ) {
                // The fill covers done/checked of the track's width; for example, done 3 and
                // checked 4 give 0.75. With done at zero, only the empty track is drawn.
                if (done > 0) Box(
                    modifier = Modifier
                        .fillMaxWidth(done.toFloat() / checked)
                        .height(8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(LorrizaAppTheme.colors.attendanceStatusPresent),
                )
            }
        }
        rows++
    }
    // Skips homework whose status is 1 and keeps the first three of the rest, in list order.
    hw.filter { it.status != 1 }.take(3).forEach { h ->
        if (rows > 0) KitRowDivider()
        rows++
        val opens = uiState.canGiveHomework && h.homeWorkContainerId == null
        // Keyed on interActor and h, so each row keeps the same click lambda across recompositions
        // until either one changes.
        val function = remember(interActor, h) { { interActor.editHomework(h) } }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = opens, onClick = function)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Status 2 gets the red tint; every other shown status gets amber.
            KitIconSquare(
                icon = Icons.Outlined.AutoStories,
                color = if (h.status == 2) KitTints.red else KitTints.amber,
            )
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                Text(
                    text = h.homeWorkInfo,
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 1,
                )
                // Status 2 shows the not-done text in the absent colour; other statuses show the
                // unchecked text. Both texts get the date from dayMonth.
                Text(
                    text = stringResource(
                        if (h.status == 2) Res.string.sp_hw_not_done else Res.string.sp_hw_unchecked,
                        dayMonth(h.date),
                    ),
                    color = if (h.status == 2) LorrizaAppTheme.colors.attendanceStatusAbsent
                            else LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    maxLines = 1,
                )
            }
        }
    }
    // Entry point for giving new homework, addressed by the student's first name.
    if (uiState.canGiveHomework) {
        if (rows > 0) KitRowDivider()
        // A missing student gives an empty name, and " Anna Maria " becomes "Anna".
        val name = uiState.student?.name.orEmpty().trim().substringBefore(' ')
        val function = remember(interActor) { interActor::giveHomework }
        GiveHomeworkRow(name, function)
    }
}
