/*
 * Renders a student profile's fees tab and the note shown when nothing is owed. FeesTab reduces
 * the enrolment fee list to one summary with StudentFeeRules.summary, then passes that summary and
 * the raw list to feesTabContent inside a wide flow. NothingDueNote turns the summary into one
 * paragraph: a fixed note, then optional "ahead" and "next payment" notes, joined with spaces and
 * drawn as a rounded card.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_ahead_note
import lorriza.composeapp.generated.resources.sp_next_note
import lorriza.composeapp.generated.resources.sp_nothing_due_note
import org.jetbrains.compose.resources.stringResource
import ui.kit.KitWideFlow
import ui.kit.feePaidTill
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/** "24 Jun" style day-month label. */
@Composable
fun dayMonth(d: LocalDate): String =
    "${d.day} ${d.month.name.lowercase().replaceFirstChar { it.titlecase() }.take(3)}"

/**
 * Fees tab: the fee summary's note, one tappable card per enrolment (ended ones below) and the
 * payments.
 */
@Composable
fun FeesTab(
    uiState: StudentProfileUiState,
    fees: List<EnrolmentFees>,
    interActor: StudentProfileInterActor,
    onOpen: (EnrolmentFees) -> Unit,
) {
    val t = rememberTerminology()
    // The summary is recomputed from fees on each recomposition, and feesTabContent gets this
    // summary together with the unreduced list.
    val sum = StudentFeeRules.summary(fees)
    // Zero spacing means gaps come from each child's own padding, such as NothingDueNote's 16.dp
    // top padding.
    KitWideFlow(Modifier.fillMaxWidth(), spacing = 0.dp) {
        feesTabContent(uiState, sum, fees, t, interActor, onOpen)
    }
}

/** Shown when nothing is owed but something is still coming up. */
@Composable
internal fun NothingDueNote(uiState: StudentProfileUiState, sum: FeeSummary) {
    val lines = buildList {
        add(stringResource(Res.string.sp_nothing_due_note))
        // The ahead note needs both a non-null aheadTill and a positive ahead amount; a date with
        // ahead of 0.0 or less is dropped.
        sum.aheadTill?.takeIf { sum.ahead > 0.0 }?.let { d ->
            add(stringResource(Res.string.sp_ahead_note, feePaidTill(d)))
        }
        // The date goes through dayMonth, so 24 June prints as "24 Jun".
        sum.next?.let { n ->
            add(stringResource(Res.string.sp_next_note, rupees(n.amount), dayMonth(n.date)))
        }
    }.joinToString(" ")
    // Padding before clip and background is an outer margin. Padding after background is the
    // card's inner spacing.
    Text(
        lines,
        style = LorrizaAppTheme.textStyles.normal.small,
        color = LorrizaAppTheme.colors.textColorDark,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.presentCard)
            .padding(horizontal = 14.dp, vertical = 12.dp),
    )
}
