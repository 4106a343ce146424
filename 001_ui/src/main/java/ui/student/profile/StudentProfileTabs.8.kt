/*
 * Renders the student profile's attendance tab and a one-line receipt label. paidFor reads a
 * receipt's payments into a category and period string, while ProfileAttendanceTab orders the
 * batches and hands them to ProfileAttendanceTabLambda3, or shows a message when there are none.
 */
package ui.student.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.prof_no_batch
import ui.collectedFees.model.FeeReceiptItem
import ui.kit.KitWideFlow
import ui.kit.feePeriod
import ui.theme.LorrizaAppTheme

// Short label for a receipt: first category and fee period, plus how many other categories it covers.
@Composable
fun paidFor(r: FeeReceiptItem): String {
    val p = r.feePayments.firstOrNull() ?: return ""
    // The period runs from fromDate to toDate; without fromDate it falls back to toDate alone, and
    // otherwise it is empty.
    val month = p.fromDate?.let { feePeriod(it, p.toDate) }
        ?: p.toDate?.let { feePeriod(it, null) } ?: ""
    val parts = listOf(p.feeCategoryName?.trim()?.takeIf { it.isNotBlank() }, month.takeIf { it.isNotBlank() })
        .filterNotNull().joinToString(" · ")
    // Counts distinct names, nulls included, minus the first: Tuition, Tuition, Transport give 2 -
    // 1 = 1, so the label ends with " +1".
    val extra = r.feePayments.map { it.feeCategoryName?.trim() }.distinct().size - 1
    return if (extra > 0) "$parts +$extra" else parts
}

@Composable
internal fun ProfileAttendanceTab(uiState: StudentProfileUiState, interActor: StudentProfileInterActor) {
    // Current batches first, then past batches with the latest join date first.
    val current = uiState.currentBatches
    // A past batch is one not equal to any current batch, so no batch is listed twice.
    val batches = current + uiState.batchList.filter { it !in current }.sortedByDescending { it.joinDate }
    if (batches.isEmpty()) {
        val term = rememberTerminology().batch.lowercase()
        Text(
            stringResource(Res.string.prof_no_batch, term),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
            modifier = Modifier.padding(20.dp)
        )
        return
    }
    KitWideFlow(Modifier.fillMaxWidth(), spacing = 0.dp) {
        // The current batches are also passed on their own so the child can tell them apart.
        ProfileAttendanceTabLambda3(batches, uiState, interActor, current)
    }
}
