/*
 * Renders a list of batches with their timetable status and sends the user's taps to the
 * interactor. The screen reads everything from the ui state, and only the interactor's back and
 * batch-click callbacks carry events out. When the batch list is empty it shows a centered
 * message; otherwise it shows a lazy list where batches still needing a timetable come first. Each
 * row shows a tinted calendar icon, the batch name, and either a check mark or a set-timetable
 * button.
 */
package ui.timetable.allBatchesTimetable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarViewWeek
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_no_batches_found
import lorriza.composeapp.generated.resources.academics_set_timetable
import lorriza.composeapp.generated.resources.academics_timetable_set
import lorriza.composeapp.generated.resources.academics_timetables
import lorriza.composeapp.generated.resources.tt_set_count
import ui.common.ScreenLayout
import ui.kit.KitIconSquare
import ui.kit.KitRowButton
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * Stateless screen: it keeps no state of its own, so the same uiState always draws the same
 * output.
 */
@Composable
fun AllBatchesTimetableScreen(
    uiState: AllBatchesTimetableUiState,
    interActor: AllBatchesTimetableInterActor
) {
    // Number of batches that already have a timetable, used as the first argument of the top bar's
    // count text; for 5 batches with 3 set, the string gets 3 and 5.
    val set = uiState.batches.count { it.hasTimetable }
    // batches without a timetable first, those with one after (stable sort keeps the original order within each group)
    val ordered = remember(uiState.batches) { uiState.batches.sortedBy { it.hasTimetable } }
    ScreenLayout {
        // Column count from the surrounding composition local, passed to cardItems so the grid
        // layout follows whatever ScreenLayout provides.
        val cols = LocalListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                stringResource(Res.string.academics_timetables),
                remember(interActor) { interActor::backPress },
                if (uiState.batches.isEmpty()) null else stringResource(Res.string.tt_set_count, set, uiState.batches.size)
            )
            // Weight gives the body all height left under the top bar, so the list scrolls inside
            // it rather than pushing the bar away.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                when {
                    uiState.batches.isEmpty() -> Text(
                        text = stringResource(Res.string.academics_no_batches_found),
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        textAlign = TextAlign.Center,
                        style = LorrizaAppTheme.textStyles.normal.small
                    )
                    else -> LazyColumn(
                        modifier = Modifier.pageWidth().fillMaxSize(),
                        contentPadding = PaddingValues(top = 16.dp, bottom = 24.dp)
                    ) {
                        // Each item is keyed by "b_" plus its batchId, so a row keeps its identity
                        // when the sorted order changes.
                        cardItems(ordered, { "b_${it.batchId}" }, columns = cols) { batch ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { interActor.onBatchClick(batch.batchId) }
                                    .padding(horizontal = 12.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Green marks a batch with a timetable, amber one without,
                                // matching the order used to sort the list.
                                KitIconSquare(
                                    Icons.Outlined.CalendarViewWeek,
                                    if (batch.hasTimetable) KitTints.green else KitTints.amber
                                )
                                // Weight lets the name take the space between the icon and the
                                // trailing element; long names stop at two lines with an ellipsis.
                                Text(
                                    text = batch.batchName,
                                    modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                                    color = LorrizaAppTheme.colors.textColorDark,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = LorrizaAppTheme.textStyles.medium.small
                                )
                                // Batches with a timetable get a passive check icon whose content
                                // description gives its meaning to accessibility tools.
                                if (batch.hasTimetable) {
                                    Icon(
                                        imageVector = Icons.Outlined.CheckCircle,
                                        contentDescription = stringResource(Res.string.academics_timetable_set),
                                        modifier = Modifier.size(22.dp),
                                        tint = LorrizaAppTheme.colors.attendanceStatusPresent
                                    )
                                } else {
                                    // Batches without a timetable get a button that calls the same
                                    // onBatchClick as the row's click handler.
                                    KitRowButton(
                                        text = stringResource(Res.string.academics_set_timetable),
                                        onClick = { interActor.onBatchClick(batch.batchId) }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
