/*
 * Renders the notification history screen from a NotificationHistoryUiState and sends back
 * presses, retries and item taps to the interactor. One of four bodies is shown: a skeleton during
 * the first load, an error message with a retry button, an empty-state message, or the list. The
 * list groups notifications by local calendar day, with a heading per day followed by that day's
 * items in a grid. Each row shows a new-or-seen dot, the title, an optional body and the time as
 * HH:mm, with createdAt read as epoch seconds throughout.
 */
package ui.notificationHistory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_try_again
import lorriza.composeapp.generated.resources.uxf3_bell_empty
import lorriza.composeapp.generated.resources.uxf3_bell_failed
import lorriza.composeapp.generated.resources.uxf3_bell_title
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.kit.KitListHeading
import ui.kit.KitSecondaryButton
import ui.kit.KitTopBar
import ui.kit.dayLabel
import ui.kit.gridItems
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

@Composable
fun NotificationHistoryScreen(uiState: NotificationHistoryUiState, interActor: NotificationHistoryInterActor) {
    ScreenLayout {
        // The column count is read here in composable scope because the LazyColumn content lambda
        // below is a LazyListScope builder, not a composable, and cannot read a composition local.
        val cols = localListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(title = stringResource(Res.string.uxf3_bell_title), onBack = interActor::backPress)
            // weight(1f) gives this box all the height left under the top bar.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                when {
                    // Branches are checked in order, so loading with no items shows the skeleton
                    // even if hasError is set; a reload that already has items falls through and
                    // keeps showing the list.
                    uiState.isLoading && uiState.items.isEmpty() -> LoadingSkeleton()
                    // An error replaces the whole list, even when items are present.
                    uiState.hasError -> Column(
                        modifier = Modifier.padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        Text(
                            stringResource(Res.string.uxf3_bell_failed), color = LorrizaAppTheme.colors.textColorMedium,
                            style = LorrizaAppTheme.textStyles.normal.small,
                        )
                        KitSecondaryButton(stringResource(Res.string.uxf2_try_again), onClick = interActor::refresh)
                    }
                    // This branch is reached only with no error and no items while not loading,
                    // which is the finished-but-empty case.
                    uiState.items.isEmpty() -> Text(
                        stringResource(Res.string.uxf3_bell_empty), color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.small, modifier = Modifier.padding(24.dp),
                    )
                    else -> {
                        // The same zone is used for grouping and for the displayed time, so a
                        // row's hour always matches its day heading.
                        val tz = TimeZone.currentSystemDefault()
                        // groupBy keeps the days in the order they first appear in items, and
                        // keeps the items' order within each day. Two notifications at 23:30 and
                        // 00:15 local time land under two headings even though they are 45 minutes
                        // apart.
                        val byDay = uiState.items.groupBy { Instant.fromEpochSeconds(it.createdAt).toLocalDateTime(tz).date }
                        LazyColumn(modifier = Modifier.pageWidth().fillMaxSize()) {
                            // Lazy keys must be unique across the whole list; groupBy yields each
                            // day once, and the "d_" prefix keeps heading keys apart from item
                            // ids.
                            byDay.forEach { (day, list) ->
                                item(key = "d_$day") { KitListHeading(dayLabel(day)) }
                                // Items are keyed by id, so two notifications with the same id
                                // would break the unique-key rule.
                                gridItems(list, key = { it.id }, columns = cols) { n ->
                                    val time = Instant.fromEpochSeconds(n.createdAt).toLocalDateTime(tz).time
                                    // clickable comes before padding in the chain, so the tap area
                                    // and ripple cover the padded space.
                                    Row(
                                        modifier = Modifier.fillMaxWidth().clickable { interActor.open(n) }.padding(horizontal = 16.dp, vertical = 12.dp),
                                        verticalAlignment = Alignment.Top,
                                    ) {
                                        // Dot highlighted for notifications newer than the last seen time
                                        Box(
                                            modifier = Modifier.padding(top = 6.dp).size(8.dp).clip(CircleShape)
                                                .background(if (n.createdAt > uiState.lastSeen) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.background),
                                        )
                                        // weight(1f) lets the text take the remaining width, which
                                        // pushes the time to the row's end.
                                        Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
                                            Text(
                                                n.title, color = LorrizaAppTheme.colors.textColorDark,
                                                style = LorrizaAppTheme.textStyles.medium.small,
                                            )
                                            // A blank body is left out entirely, and a long one is
                                            // cut to three lines.
                                            if (n.body.isNotBlank()) Text(
                                                n.body, color = LorrizaAppTheme.colors.textColorMedium,
                                                style = LorrizaAppTheme.textStyles.normal.small, maxLines = 3,
                                            )
                                        }
                                        // Both fields are zero-padded on the 24-hour clock, so
                                        // 9:05 shows as "09:05".
                                        Text(
                                            "${time.hour.toString().padStart(2, '0')}:${time.minute.toString().padStart(2, '0')}",
                                            modifier = Modifier.padding(start = 8.dp),
                                            color = LorrizaAppTheme.colors.textColorLight,
                                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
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
}
