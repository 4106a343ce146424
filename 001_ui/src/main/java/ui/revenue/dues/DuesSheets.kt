package ui.revenue.dues

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import ui.common.LorrizaBottomSheetDialog

/**
 * Every choice here dispatches OnFilter at once with a copy of the current filter, so changing one
 * field keeps the others.
 */
@Composable
fun DueFiltersSheet(uiState: DuesUiState, shown: Int, interActor: DuesInterActor, onDismiss: () -> Unit) {
    val term = rememberTerminology()
    val f = uiState.filter
    val buckets = DuesRules.byBatch(uiState.dues, uiState.batches)
    // Batches absent from the buckets count as zero owed in the batch menu below.
    val owedByBatch = buckets.associate { it.batchId to it.owed }
    LorrizaBottomSheetDialog(onDismiss = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 12.dp)) {
            Text("Dues", fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(bottom = 10.dp))
            FilterRow(stringResource(Res.string.due_filter_student), "") {
                RouteDropdown(term.student.name, f.studentId, uiState.studentNames,
                    onSelect = { interActor(DuesIntent.OnFilter(f.copy(studentId = it))); onDismiss() })
            }
            FilterRow(stringResource(Res.string.due_filter_batch), "") {
                // Only batches that still have an owed amount are offered.
                RouteDropdown(term.batch.name, f.batchId,
                    uiState.batches.filter { (owedByBatch[it.batchId] ?: 0L) > 0 }
                        .associate { it.batchId to it.name },
                    onSelect = { interActor(DuesIntent.OnFilter(f.copy(batchId = it))); onDismiss() })
            }
            // [from, to] monthKey span inclusive; picking a month narrows it to that month.
            FilterRow(stringResource(Res.string.due_filter_month), "") {
                RouteDropdown("[${f.fromMonthKey} \u2192 ${f.toMonthKey}]", f.toMonthKey, MONTH_MENU,
                    onSelect = {
                        val to = it
                        interActor(DuesIntent.OnFilter(f.copy(fromMonthKey = to, toMonthKey = to))); onDismiss()
                    })
            }
            FilterRow(stringResource(Res.string.due_filter_bucket), "") {
                // The label comes from the enum name, so PARTIAL shows as "Partial". The menu keys
                // are passed to BillBucket.valueOf, so each key must match a constant name exactly
                // or valueOf throws.
                RouteDropdown(f.bucket.name.lowercase().replaceFirstChar(Char::uppercase), f.bucket.name,
                    mapOf("PAID" to "Paid", "PARTIAL" to "Partial", "POSTDATED" to "Postdated",
                        "UNPAID" to "Unpaid", "CREDIT" to "Credit"),
                    onSelect = { interActor(DuesIntent.OnFilter(f.copy(bucket = BillBucket.valueOf(it)))); onDismiss() })
            }
            FilterRow(stringResource(Res.string.due_filter_balance), "") {
                // The switch leaves the sheet open, unlike the menu choices.
                Switch(checked = f.marginOnly,
                    onCheckedChange = { interActor(DuesIntent.OnFilter(f.copy(marginOnly = it))) })
            }
            Row(Modifier.padding(top = 10.dp)) {
                TextButton({ interActor(DuesIntent.OnFilter(f.reset(shown))); onDismiss() }) { Text("Reset") }
                // Apply only closes the sheet, because every change has already been sent.
                androidx.compose.material3.Button({ onDismiss() }, modifier = Modifier.padding(end = 8.dp)) { Text("Apply") }
            }
        }
    }
}
