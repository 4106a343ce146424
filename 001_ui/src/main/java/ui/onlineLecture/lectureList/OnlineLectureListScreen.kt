/*
 * Draws the online-lecture screen from an `OnlineLectureListUiState` and reports every user action
 * to an `OnlineLectureListInterActor`. The screen never changes the state itself; tab choice,
 * dialog visibility and the filtered list all come back through `uiState`.
 * `OnlineLectureListScreen` lays out the top bar with tabs, the lecture list and the add button,
 * then draws the cancel and info dialogs over it when their flags are set. `LectureListItem`
 * renders one row, `formatEpochMs` builds the date text it shows, and `displayName` supplies the
 * tab labels.
 */
package ui.onlineLecture.lectureList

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
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.localDb.entity.OnlineLectureEntity

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.cancel_lecture
import lorriza.composeapp.generated.resources.got_it
import lorriza.composeapp.generated.resources.misc_about_online_classes
import lorriza.composeapp.generated.resources.misc_cancel_lecture_confirm_notify
import lorriza.composeapp.generated.resources.misc_live
import lorriza.composeapp.generated.resources.misc_minutes_type
import lorriza.composeapp.generated.resources.misc_no_live_lecture
import lorriza.composeapp.generated.resources.misc_no_past_lectures
import lorriza.composeapp.generated.resources.misc_past
import lorriza.composeapp.generated.resources.ol_empty_upcoming
import lorriza.composeapp.generated.resources.ol_schedule
import lorriza.composeapp.generated.resources.online_class_free_notice_title
import lorriza.composeapp.generated.resources.online_lectures
import lorriza.composeapp.generated.resources.upcoming_2
import lorriza.composeapp.generated.resources.uxf_online_free

import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.kit.KitAddFab
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitIconButton
import ui.kit.KitIconSquare
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.onlineLecture.common.LectureStatusBadge
import ui.theme.LorrizaAppTheme

@Composable
fun OnlineLectureListScreen(uiState: OnlineLectureListUiState, interActor: OnlineLectureListInterActor) {
    // Calls `onRefresh` on each resume of the screen. What refreshing reloads is up to the
    // interactor.
    DisposableEffectOnResume { interActor.onRefresh() }
    // Live count for the Live tab badge.
    val live = uiState.lectures.count { it.status == "LIVE" }
    ScreenLayout {
        // Read inside `ScreenLayout` from a composition local and passed to `cardItems` as its
        // column count.
        val cols = localListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            // Tabs come from `LectureTab.entries` in declaration order. `selected` uses the
            // ordinal and `onSelect` maps the index back through `entries[it]`, so bar order must
            // stay equal to enum order. Only LIVE gets a nonzero badge count.
            KitTopBar(
                title = stringResource(Res.string.online_lectures),
                onBack = interActor::onBack,
                actions = {
                    KitIconButton(
                        icon = Icons.Outlined.Info,
                        description = stringResource(Res.string.misc_about_online_classes),
                        onClick = interActor::onShowInfoDialog,
                    )
                },
                tabs = {
                    KitBarTabs(
                        tabs = LectureTab.entries.map { tab ->
                            KitBarTab(tab.displayName, waiting = if (tab == LectureTab.LIVE) live else 0)
                        },
                        selected = uiState.selectedTab.ordinal,
                        onSelect = { interActor.onTabSelected(LectureTab.entries[it]) },
                    )
                },
            )
            // `weight(1f)` gives this box all the height left under the top bar. `TopCenter`
            // centres the width-capped list, and the FAB declared after the list draws on top of
            // it.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // The 720.dp page width caps the list on wide screens. The bottom padding of
                // `kitFabClearance` lets the last card scroll clear of the floating button.
                LazyColumn(
                    modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = kitFabClearance),
                ) {
                    // Filtering is done upstream. When the filtered list is empty, only this
                    // message item appears, because `cardItems` below then receives no elements.
                    if (uiState.filteredLectures.isEmpty()) {
                        item(key = "empty") {
                            // Empty-state copy depends on the active tab.
                            Text(
                                text = when (uiState.selectedTab) {
                                    // The `when` covers all three tabs with no else branch, so
                                    // adding a tab also needs a branch here and in `displayName`.
                                    LectureTab.UPCOMING -> stringResource(Res.string.ol_empty_upcoming)
                                    LectureTab.LIVE -> stringResource(Res.string.misc_no_live_lecture)
                                    LectureTab.PAST -> stringResource(Res.string.misc_no_past_lectures)
                                },
                                modifier = Modifier.fillMaxWidth().padding(24.dp),
                                style = LorrizaAppTheme.textStyles.normal.small,
                                color = LorrizaAppTheme.colors.textColorMedium,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // A null `lectureId` falls back to 0 both in the item key and in the ids sent
                    // to the interactor. For example, id 42 gives key "l_42" and
                    // `onLectureClick(42)`.
                    cardItems(uiState.filteredLectures, columns = cols, key = { "l_${it.lectureId ?: 0}" }) { lecture ->
                        LectureListItem(
                            lecture = lecture,
                            onClick = { interActor.onLectureClick(lecture.lectureId ?: 0) },
                            onCancelClick = { interActor.onShowCancelDialog(lecture.lectureId ?: 0) }
                        )
                    }
                }
                KitAddFab(
                    text = stringResource(Res.string.ol_schedule),
                    icon = Icons.Outlined.Add,
                    onClick = interActor::onCreateLecture,
                )
            }
        }
    }

    // The lecture id reaches the interactor only through `onShowCancelDialog`. `onConfirmCancel`
    // takes no argument, so the interactor has to know which lecture to cancel by then.
    if (uiState.showCancelDialog) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.cancel_lecture),
            message = stringResource(Res.string.misc_cancel_lecture_confirm_notify),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.cancel_lecture),
                    onClick = interActor::onConfirmCancel,
                )
            ),
            onDismiss = interActor::onDismissCancelDialog,
        )
    }

    // The button and an outside dismiss both call `onDismissInfoDialog`, so there is no separate
    // confirm path.
    if (uiState.showInfoDialog) {
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.online_class_free_notice_title),
            message = stringResource(Res.string.uxf_online_free),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.got_it),
                    onClick = interActor::onDismissInfoDialog
                )
            ),
            onDismiss = interActor::onDismissInfoDialog,
        )
    }
}

/**
 * One lecture row: status-tinted icon, title with status badge, scheduled date and teacher, duration and type,
 * and a cancel action for scheduled lectures.
 */
@Composable
private fun LectureListItem(lecture: OnlineLectureEntity, onClick: () -> Unit, onCancelClick: () -> Unit) {
    // The whole row is clickable and opens the lecture. The cancel text further in has its own
    // clickable, so a tap on it calls `onCancelClick` instead.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // SCHEDULED, LIVE and COMPLETED get blue, red and green. Any other status, including an
        // unexpected string, falls back to light text on a faint overlay.
        val tint = when (lecture.status) {
            "SCHEDULED" -> KitTints.blue
            "LIVE" -> KitTints.red
            "COMPLETED" -> KitTints.green
            else -> KitTint(LorrizaAppTheme.colors.textColorLight, LorrizaAppTheme.colors.overlayDark5)
        }
        KitIconSquare(icon = Icons.Outlined.Videocam, tint = tint)
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = lecture.title,
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Scheduled lectures get no status badge; they show a cancel action instead.
                if (lecture.status != "SCHEDULED") {
                    // This covers LIVE, COMPLETED and any other non-scheduled status, so an
                    // unknown status still gets a badge.
                    Box(modifier = Modifier.padding(start = 8.dp)) { LectureStatusBadge(lecture.status) }
                }
            }
            // Scheduled date and teacher on one line; duration and type on the line below.
            Text(
                text = listOf(formatEpochMs(lecture.scheduledAt), lecture.teacherName)
                    .filter { it.isNotBlank() }
                    .joinToString(" · "),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Duration is shown as its plain `toString()`. Underscores in the type become spaces,
            // so a type "A_B" shows as "A B".
            Text(
                text = stringResource(
                    Res.string.misc_minutes_type,
                    lecture.estimatedDuration.toString(),
                    lecture.type.replace("_", " "),
                ),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 1,
            )
        }
        // Clipping to `RoundedCornerShape(50)` before `clickable` keeps the press ripple
        // pill-shaped. The padding comes after `clickable`, so it enlarges the tap area.
        if (lecture.status == "SCHEDULED") {
            Text(
                text = stringResource(Res.string.cancel),
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.error,
                modifier = Modifier.clip(RoundedCornerShape(50)).clickable(onClick = onCancelClick)
                    .padding(horizontal = 8.dp, vertical = 6.dp),
            )
        }
    }
}

/** Formats an epoch-millis timestamp as a compact "25 Jun, 10:30 AM" string. */
fun formatEpochMs(epochMs: Long): String = try {
    // Uses the device's current default time zone, so the same timestamp can show different text
    // on different devices. Any exception in the `try` makes the function return an empty string,
    // and the row's `isNotBlank` filter then drops the date.
    val dt = Instant.fromEpochMilliseconds(epochMs).toLocalDateTime(TimeZone.currentSystemDefault())
    val hour = dt.hour
    // The minute is padded to two digits. For example, 14:05 on the 25th of June becomes "25 Jun,
    // 2:05 PM".
    val minute = dt.minute
    val period = if (hour < 12) "AM" else "PM"
    // Converts to a 12-hour clock. Hour 0 becomes 12 AM, hour 12 becomes 12 PM and hour 13 becomes
    // 1 PM.
    val h = if (hour % 12 == 0) 12 else hour % 12
    // Month names are fixed English abbreviations whatever the locale. The `else` branch stands
    // for month 12.
    val month = when (dt.month.number) {
        1 -> "Jan"; 2 -> "Feb"; 3 -> "Mar"; 4 -> "Apr"; 5 -> "May"; 6 -> "Jun"
        7 -> "Jul"; 8 -> "Aug"; 9 -> "Sep"; 10 -> "Oct"; 11 -> "Nov"; else -> "Dec"
    }
    "${dt.day} $month, $h:${minute.toString().padStart(2, '0')} $period"
} catch (e: Exception) {
    ""
}

private val LectureTab.displayName: String
    @Composable get() = when (this) {
        LectureTab.UPCOMING -> stringResource(Res.string.upcoming_2)
        LectureTab.LIVE -> stringResource(Res.string.misc_live)
        LectureTab.PAST -> stringResource(Res.string.misc_past)
    }
