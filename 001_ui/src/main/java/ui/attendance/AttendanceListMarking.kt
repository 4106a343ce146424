/*
 * Draws the list-mode attendance marking UI in Compose: a bulk-action bar, one card per person,
 * and status pills. Data and callbacks come from the host screen. ListCard builds a subtitle from
 * a StudentAttendanceItem and passes everything to ListCardFrame, which draws the avatar, name,
 * unsaved dot and month icon. Below these it draws either a row of tappable pills or one disabled
 * filled pill. The bulk bar and the cards both walk LIST_ORDER, so their statuses appear in the
 * same order, and every tap leaves through onMark, onMonth, onProfile, onTap or markRest.
 */
package ui.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.DirectionsWalk
import androidx.compose.material.icons.outlined.BeachAccess
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.Timelapse
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.StudentAttendanceStatus
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.attc_list_bulk_title
import lorriza.composeapp.generated.resources.attc_list_month
import lorriza.composeapp.generated.resources.attc_list_roll
import lorriza.composeapp.generated.resources.attc_list_streak
import lorriza.composeapp.generated.resources.holiday
import lorriza.composeapp.generated.resources.leave
import lorriza.composeapp.generated.resources.present
import lorriza.composeapp.generated.resources.sp_joined
import lorriza.composeapp.generated.resources.staffatt_half_day
import ui.common.ProfileImage
import ui.student.profile.dayMonthYear
import ui.theme.LorrizaAppTheme
import utils.epochSecondsToTime

/**
 * Shared List layout for marking attendance. Everything here draws only through
 * [MarkAttendanceInterActor] + [MarkAttendanceUiState], with callbacks passed in by the
 * host screen, so Students and Staff render the same cards, pills and bulk bars.
 */

/** The four statuses in pill order: Holiday → Leave → Absent → Present. */
val LIST_ORDER = listOf(
    StudentAttendanceStatus.Holiday,
    StudentAttendanceStatus.Leave,
    StudentAttendanceStatus.Absent,
    StudentAttendanceStatus.Present,
)

/**
 * The when is exhaustive over the enum, so adding a status fails to compile until it gets an icon
 * here. StatusPill bypasses this mapping for Staff Leave and shows HALF_DAY_ICON instead.
 */
fun statusIcon(status: StudentAttendanceStatus): ImageVector = when (status) {
    StudentAttendanceStatus.Present -> Icons.Outlined.Check
    StudentAttendanceStatus.Absent -> Icons.Outlined.Close
    StudentAttendanceStatus.Leave -> LEAVE_ICON
    StudentAttendanceStatus.Holiday -> Icons.Outlined.BeachAccess
}

/**
 * A getter rather than a stored value, so the icon is looked up on each read. AutoMirrored icons
 * flip in right-to-left layouts.
 */
val LEAVE_ICON: ImageVector get() = Icons.AutoMirrored.Outlined.DirectionsWalk

/** The half-day mark that Staff rows show in Leave's place. */
val HALF_DAY_ICON: ImageVector get() = Icons.Outlined.Timelapse

/** The accent of one status, from the theme's attendance colours. */
@Composable
fun statusColor(status: StudentAttendanceStatus): Color = when (status) {
    // Each branch reads the theme's colour set during composition, which is why this function must
    // be @Composable and why the accents follow a theme change.
    StudentAttendanceStatus.Present -> LorrizaAppTheme.colors.attendanceStatusPresent
    StudentAttendanceStatus.Absent -> LorrizaAppTheme.colors.attendanceStatusAbsent
    StudentAttendanceStatus.Leave -> LorrizaAppTheme.colors.attendanceStatusLeave
    StudentAttendanceStatus.Holiday -> LorrizaAppTheme.colors.attendanceStatusHoliday
}

/**
 * stringResource resolves the localised label during composition, so this can only be called from
 * composable code.
 */
@Composable
fun statusLabel(status: StudentAttendanceStatus): String = when (status) {
    StudentAttendanceStatus.Present -> stringResource(Res.string.present)
    StudentAttendanceStatus.Absent -> stringResource(Res.string.absent)
    StudentAttendanceStatus.Leave -> stringResource(Res.string.leave)
    StudentAttendanceStatus.Holiday -> stringResource(Res.string.holiday)
}

/** Bottom bar for List mode: rest-the-rest. Shown only when editing,
 *  not searching, and there is at least one row to rest. */
@Composable
internal fun ListBulkBar(
    uiState: MarkAttendanceUiState,
    interActor: MarkAttendanceInterActor,
    searching: Boolean,
) {
    // Returning early composes nothing, so no bar appears in read-only mode or while a search is
    // active.
    if (!uiState.canEdit || searching) return
    // restCount looks only at the currently visible students against the draft. A result of zero
    // means there is nothing left for a bulk action to fill, so the bar stays hidden.
    val restTargets = AttendanceDraft.restCount(uiState.visibleStudents, uiState.draft)
    if (restTargets == 0) return
    // This bar always uses CornerSet.Students, so its Leave button reads as Leave and not
    // half-day. Each button hands its status to markRest.
    ListBulkButtons(CornerSet.Students) { interActor.markRest(it) }
}

/** Bulk rest-the-rest actions under a "bulk action" label, drawn on a card background. */
@Composable
internal fun ListBulkButtons(set: CornerSet, onMark: (StudentAttendanceStatus) -> Unit) {
    // Clip comes before background so the card colour follows the 14dp rounded corners. The 10dp
    // padding sits inside the coloured area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(Res.string.attc_list_bulk_title),
            modifier = Modifier.padding(horizontal = 2.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        // Every button is drawn filled, so the four bulk actions look like solid accent buttons.
        // StatusButton gives each one weight 1f, so they split the row width equally.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            LIST_ORDER.forEach { st ->
                StatusButton(
                    status = st,
                    filled = true,
                    set = set,
                    onClick = { onMark(st) },
                )
            }
        }
    }
}

/** One student row: identity, a roll / joined date / check-in subtitle, the attendance
 *  streak badge, the changed dot, and the shared pills. */
@Composable
internal fun ListCard(
    item: StudentAttendanceItem,
    status: StudentAttendanceStatus?,
    changed: Boolean,
    streak: Int,
    doubled: Boolean,
    canEdit: Boolean,
    modifier: Modifier = Modifier,
    rightClick: Modifier = Modifier,
    onMark: (StudentAttendanceStatus) -> Unit,
    onMonth: () -> Unit,
    onProfile: () -> Unit,
    onTap: () -> Unit = {},
) {
    // listOfNotNull drops missing parts, and the rest are joined with a spaced dot. For example, a
    // roll number with a check-in time and doubled false gives the roll text, the separator, then
    // the time. With no parts the result is an empty string.
    val secondary = listOfNotNull(
        item.rollNumber?.let { stringResource(Res.string.attc_list_roll, it) },
        // Joined date only when the row is doubled.
        if (doubled) item.joinDate?.let { stringResource(Res.string.sp_joined, dayMonthYear(it)) } else null,
        item.checkInTime?.epochSecondsToTime(),
    ).joinToString("  ·  ")
    ListCardFrame(pic = item.pic,
        gender = item.gender,
        name = item.name.trim(),
        subtitle = (secondary.isNotEmpty() || streak >= 3).let {
            // The subtitle slot is null unless there is secondary text or a streak of at least 3.
            // For example, a streak of 2 with no roll, join date or check-in leaves only the name
            // line in the frame.
            if (!it) null else ({
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (secondary.isNotEmpty()) Text(text = secondary,
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.small,
                        maxLines = 1)
                    // The badge gets an 8dp start gap only when text sits before it. The streak >=
                    // 3 threshold must stay in step with the check that decides whether the
                    // subtitle exists at all.
                    if (streak >= 3) Row(modifier = Modifier.padding(start = if (secondary.isNotEmpty()) 8.dp else 0.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(LorrizaAppTheme.colors.attendanceStatusAbsent)
                        .padding(horizontal = 6.dp, vertical = 1.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // The flame is decorative (no content description); the text next to it
                        // carries the streak count for accessibility.
                        Icon(imageVector = Icons.Outlined.LocalFireDepartment,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = LorrizaAppTheme.colors.onStatus)
                        Text(modifier = Modifier.padding(start = 2.dp),
                            text = stringResource(Res.string.attc_list_streak, streak),
                            color = LorrizaAppTheme.colors.onStatus,
                            style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
                    }
                }
            })
        },
        status = status,
        changed = changed,
        canEdit = canEdit,
        set = CornerSet.Students,
        modifier = modifier,
        rightClick = rightClick,
        onMark = onMark,
        onMonth = onMonth,
        onProfile = onProfile,
        onTap = onTap)
}

/** Shared card chrome for one student/staff row: identity and the attendance-month action
 *  on top, the Holiday/Leave/Absent/Present pills below; Staff shows Leave as half-day. */
@Composable
internal fun ListCardFrame(
    pic: String?,
    gender: Gender? = null,
    name: String,
    status: StudentAttendanceStatus?,
    changed: Boolean,
    canEdit: Boolean,
    set: CornerSet,
    modifier: Modifier = Modifier,
    rightClick: Modifier = Modifier,
    onMark: (StudentAttendanceStatus) -> Unit,
    onMonth: () -> Unit,
    onProfile: () -> Unit,
    subtitle: (@Composable () -> Unit)? = null,
    onTap: () -> Unit = {},
) {
    // A plain tap on the card goes to onTap; a long press opens the month view. Pills, avatar and
    // month icon handle their own taps. rightClick is applied before combinedClickable, so it sees
    // pointer input first.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .then(rightClick)
            .combinedClickable(
                onClick = onTap,
                onLongClick = onMonth,
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Top row: avatar, a flexible name column, then the month icon. Each has its own click
        // target inside the card's combinedClickable.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar is clipped to a circle before clickable, so its touch ripple is round.
            // Tapping it calls onProfile, not the card's onTap.
            ProfileImage(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onProfile),
                url = pic,
                gender = gender,
            )
            // weight(1f) gives this column all the width left between the 44dp avatar and the 44dp
            // month icon.
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The name takes the remaining width and ellipsizes on one line, so a long
                    // name never pushes the unsaved dot out of view.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = name,
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.semiBold.regular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The dot and its 6dp gap are composed only for rows whose status differs from
                    // the saved one, as reported by the caller.
                    if (changed) {
                        Spacer(Modifier.width(6.dp))
                        // Unsaved-change dot.
                        Spacer(
                            Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(LorrizaAppTheme.colors.primary),
                        )
                    }
                }
                // A null subtitle adds nothing, so the name stays alone and vertically centred
                // against the avatar.
                subtitle?.invoke()
            }
            // The icon box is 44dp with 10dp padding, which leaves a 24dp glyph inside a larger
            // touch target. The content description includes the person's name so screen readers
            // can tell rows apart.
            Icon(
                imageVector = Icons.Outlined.CalendarMonth,
                contentDescription = stringResource(Res.string.attc_list_month, name),
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onMonth)
                    .padding(10.dp),
                tint = LorrizaAppTheme.colors.textColorMedium,
            )
        }
        // When editing, all four pills are shown and only the one equal to the current status is
        // filled. A null status leaves every pill unfilled.
        if (canEdit) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                LIST_ORDER.forEach { st ->
                    StatusButton(
                        status = st,
                        filled = status == st,
                        set = set,
                        onClick = { onMark(st) },
                    )
                }
            }
        } else {
            // In read-only mode a null status draws nothing below the top row. Otherwise one
            // filled pill is shown, disabled, with an empty onClick.
            status?.let {
                // No weight is applied inside this Row, so the single pill keeps its natural width
                // and does not stretch across the card.
                Row {
                    StatusPill(status = it, filled = true, modifier = Modifier, enabled = false, set = set, onClick = {})
                }
            }
        }
    }
}

/**
 * Declared on RowScope so that weight(1f) is available. It always passes enabled as true, so these
 * pills always respond to taps.
 */
@Composable
private fun RowScope.StatusButton(
    status: StudentAttendanceStatus,
    filled: Boolean,
    set: CornerSet,
    onClick: () -> Unit,
) = StatusPill(status, filled, Modifier.weight(1f), /* enabled = */ true, set, onClick)

/** A single status pill: transparent with a light border and accent icon when unselected,
 *  accent fill + on-status content when selected. */
@Composable
private fun StatusPill(
    status: StudentAttendanceStatus,
    filled: Boolean,
    modifier: Modifier,
    enabled: Boolean,
    set: CornerSet,
    onClick: () -> Unit,
) {
    // The accent fills a selected pill and tints only the icon of an unselected one.
    val accent = statusColor(status)
    val shape = RoundedCornerShape(10.dp)
    val onFill = LorrizaAppTheme.colors.onStatus
    val content = if (filled) onFill else LorrizaAppTheme.colors.textColorMedium
    // Only the Staff set turns Leave into half-day. For example, Students Leave shows the walking
    // icon and the leave label, while Staff Leave shows the timelapse icon and the half-day label.
    // Both keep the Leave accent colour.
    val halfDay = set == CornerSet.Staff && status == StudentAttendanceStatus.Leave
    // Clip, background and border all use the same 10dp shape, so fill and outline line up. With
    // enabled false, clickable ignores taps and shows no ripple.
    Row(
        modifier = modifier
            .clip(shape)
            .background(if (filled) accent else Color.Transparent)
            .border(1.5.dp, if (filled) accent else LorrizaAppTheme.colors.overlayDark10, shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A filled pill tints its icon with the on-status colour. An unfilled pill uses the accent
        // for the icon while its text stays in the medium text colour.
        Icon(
            imageVector = if (halfDay) HALF_DAY_ICON else statusIcon(status),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = if (filled) content else accent,
        )
        // The label is one line with an ellipsis because each pill gets only a quarter of the row,
        // and longer localised labels could otherwise wrap.
        Text(
            modifier = Modifier.padding(start = 3.dp),
            text = if (halfDay) stringResource(Res.string.staffatt_half_day) else statusLabel(status),
            color = content,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
