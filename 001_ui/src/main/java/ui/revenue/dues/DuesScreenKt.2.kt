package ui.revenue.dues

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.StudentDueItem
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_tap_batch
import ui.kit.cardItems
import ui.theme.LorrizaAppTheme

/**
 * Emission order is the on-screen order: total, left fees, then chips with the chart or the list,
 * and the lesson tile last. Lazy list keys must be unique, so only one of the two "count" items is
 * emitted per pass.
 */
private fun LazyListScope.duesItems(
    leftFees: List<StudentDueItem>,
    uiState: DuesUiState,
    chart: Boolean,
    rows: List<StudentDueItem>,
    listCols: Int,
    interActor: DuesInterActor,
    filtersOpen: MutableState<Boolean>,
    t: Terminology,
) {
    item(key = "total") {
        totalItem(uiState, rows)
    }

    if (leftFees.isNotEmpty()) {
        item(key = "leftFees") {
            leftFeesItem(leftFees, interActor)
        }
    }

    // Total and lesson still show when there are no dues; chips, chart and list need at least one
    // due.
    if (uiState.dues.isNotEmpty()) {
        item(key = "chips") {
            chipsItem(uiState, interActor, filtersOpen)
        }

        if (chart) {
            item(key = "charts") {
                chartsItem(rows, uiState)
            }
        } else {
            if (uiState.layout == DueLayout.Students) {
                item(key = "count") {
                    studentCountItem(uiState, rows, interActor)
                }
                // Only the student layout gets an empty-state item when no rows are left.
                if (rows.isEmpty()) {
                    item(key = "none") { noneItem(interActor) }
                }
                cardItems(
                    items = rows,
                    key = { it.studentId },
                    columns = listCols,
                ) { d -> studentCardItem(uiState, interActor, d) }
            } else {
                // Groups the same rows the student layout would list, by batch.
                val batches = DuesRules.byBatch(rows, uiState.batches)
                item(key = "count") {
                    batchCountItem(batches, t, interActor)
                }
                cardItems(
                    items = batches,
                    key = { it.batchId },
                    columns = listCols,
                ) { b -> BatchRow(b, batches.first().owed, interActor) }
                // The tap hint appears only when at least one batch exists.
                if (batches.isNotEmpty()) {
                    item(key = "tap") {
                        Text(
                            stringResource(Res.string.rev_tap_batch, t.batch.lowercase()),
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            color = LorrizaAppTheme.colors.textColorLight,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }

    item(key = "lesson") { LessonTile(Lesson.DUES) }
}
