/*
 * Shows the list of scheduled notices, with loading, empty and per-item states, and sends every
 * user action to the interactor. Data goes one way: the screen reads items, isLoading and
 * cancelTarget from uiState and calls refresh, backPress, edit, confirmCancel and cancel on
 * interActor. Cancelling takes two steps: the row's Cancel button calls confirmCancel(item), and
 * the confirmation dialog is drawn while uiState.cancelTarget is non-null. The private sendAtLabel
 * extension turns a send time in epoch seconds into the localized date-and-time text shown on each
 * pending row.
 */
package ui.notices.scheduled

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.ScheduledNoticeDto
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.notices_all_students
import lorriza.composeapp.generated.resources.notices_cancel_desc
import lorriza.composeapp.generated.resources.notices_cancel_notice
import lorriza.composeapp.generated.resources.notices_cancel_title
import lorriza.composeapp.generated.resources.notices_couldnt_send_reason
import lorriza.composeapp.generated.resources.notices_date_at_time
import lorriza.composeapp.generated.resources.notices_error
import lorriza.composeapp.generated.resources.notices_goes_out
import lorriza.composeapp.generated.resources.notices_no_scheduled
import lorriza.composeapp.generated.resources.notices_scheduled_notices
import lorriza.composeapp.generated.resources.notices_selected_batch
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.notices.common.NoticeCategory
import ui.notices.common.prettyTime
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getStringFromDate

@Composable
fun ScheduledNoticesScreen(uiState: ScheduledNoticesUiState, interActor: ScheduledNoticesInterActor) {
    // Reload the list every time the screen resumes.
    DisposableEffectOnResume { interActor.refresh() }
    ScreenLayout {
        // The column count comes from the composition local, so a wider layout can lay the cards
        // out in several columns; it is passed to cardItems below.
        val cols = localListColumns.current
        Column(Modifier.fillMaxSize()) {
            KitTopBar(title = stringResource(Res.string.notices_scheduled_notices), onBack = interActor::backPress)
            // weight(1f) gives the list all the height left under the top bar, and TopCenter keeps
            // the page-width list centred on wide screens.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                LazyColumn(
                    Modifier.pageWidth().fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp),
                ) {
                    // The spinner shows only when a load is running and there is nothing to show
                    // yet. While a refresh runs over items already loaded, the old list stays
                    // visible. The empty text shows only when not loading and the list is empty.
                    // With items present, neither branch adds anything.
                    when {
                        uiState.isLoading && uiState.items.isEmpty() -> item(key = "loading") {
                            Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator()
                            }
                        }
                        uiState.items.isEmpty() -> item(key = "empty") {
                            Text(
                                stringResource(Res.string.notices_no_scheduled),
                                modifier = Modifier.fillMaxWidth().padding(24.dp),
                                color = LorrizaAppTheme.colors.textColorMedium,
                                style = LorrizaAppTheme.textStyles.medium.small,
                            )
                        }
                    }
                    // The "s_" prefix keeps card keys from ever matching the "loading" and "empty"
                    // keys used above in the same LazyColumn. For example, an id of loading gives
                    // "s_loading", not "loading".
                    cardItems(uiState.items, key = { "s_${it.scheduledId}" }, columns = cols) { item ->
                        val c = NoticeCategory.of(item.category)
                        // Only the exact status string "failed" gets the red error look; every
                        // other status is drawn as pending with the schedule icon.
                        val failed = item.status == "failed"
                        // A notice with no detail cannot be edited. Then neither the row nor an
                        // Edit button reacts to taps, but Cancel is still offered.
                        val editable = item.detail != null
                        Row(
                            Modifier.fillMaxWidth()
                                .then(if (editable) Modifier.clickable { interActor.edit(item) } else Modifier)
                                .padding(start = 12.dp, top = 10.dp, end = 4.dp, bottom = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            KitIconSquare(if (failed) Icons.Outlined.ErrorOutline else Icons.Outlined.Schedule, if (failed) KitTints.red else KitTints.blue)
                            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                                Text("${c.emoji} ${item.title}", color = LorrizaAppTheme.colors.textColorDark, maxLines = 2, overflow = TextOverflow.Ellipsis, style = LorrizaAppTheme.textStyles.medium.small)
                                // A failed notice shows its lastError, or the generic error text
                                // when lastError is null. A pending one shows when it goes out.
                                Text(
                                    if (failed) stringResource(Res.string.notices_couldnt_send_reason, item.lastError ?: stringResource(Res.string.notices_error))
                                    else stringResource(Res.string.notices_goes_out, item.sendAt.sendAtLabel()),
                                    color = if (failed) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorMedium,
                                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                )
                                // Any targetType other than "all", including unknown values, is
                                // labelled as a selected batch.
                                Text(
                                    if (item.targetType == "all") stringResource(Res.string.notices_all_students) else stringResource(Res.string.notices_selected_batch),
                                    color = LorrizaAppTheme.colors.textColorLight,
                                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                )
                            }
                            if (editable) {
                                Text(
                                    stringResource(Res.string.edit), color = LorrizaAppTheme.colors.primary, style = LorrizaAppTheme.textStyles.medium.small,
                                    modifier = Modifier.clip(RoundedCornerShape(50)).clickable { interActor.edit(item) }.padding(horizontal = 8.dp, vertical = 6.dp),
                                )
                            }
                            Text(
                                stringResource(Res.string.cancel), color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.medium.small,
                                modifier = Modifier.clip(RoundedCornerShape(50)).clickable { interActor.confirmCancel(item) }.padding(horizontal = 8.dp, vertical = 6.dp),
                            )
                        }
                    }
                }
            }
        }
    }
    // The dialog sits outside ScreenLayout and is shown whenever cancelTarget is set. Dismissing
    // calls confirmCancel(null). The confirm button calls cancel with no argument, so which notice
    // gets cancelled depends on the target the interactor holds.
    uiState.cancelTarget?.let { pending ->
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.notices_cancel_title),
            message = stringResource(Res.string.notices_cancel_desc, pending.title),
            buttons = listOf(
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.notices_cancel_notice), onClick = interActor::cancel),
            ),
            onDismiss = { interActor.confirmCancel(null) },
        )
    }
}

@Composable
private fun Long.sendAtLabel(): String {
    // The stored value is seconds since the epoch and is shown in the device's current time zone.
    // For example, 0 becomes 1970-01-01 00:00 on a UTC device and 05:30 on a UTC+5:30 device.
    val dt = Instant.fromEpochSeconds(this).toLocalDateTime(TimeZone.currentSystemDefault())
    // Hour and minute are zero-padded to two digits before prettyTime is applied. For example, 9
    // and 5 become "09:05".
    val time = "${dt.hour.toString().padStart(2, '0')}:${dt.minute.toString().padStart(2, '0')}".prettyTime()
    // The date is formatted as DD_MMM_YYYY and placed with the time into the localized
    // date-at-time template.
    return stringResource(Res.string.notices_date_at_time, getStringFromDate(dt.date, DateFormat.DD_MMM_YYYY), time)
}
