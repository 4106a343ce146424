/*
 * Builds the today card from a single StudentHomeUiState snapshot, reading its attendance rewards,
 * profile and parent flag. An early return splits the card into two exclusive layouts: the
 * membership text and FeeLine show only when there is no attendance history, and the status row
 * and streak block show only once history exists. One when expression picks the status text and
 * colour together, and that colour is then reused by the status dot. Display strings come from
 * generated compose resources, several of them filled with format arguments.
 */
package ui.studentApp.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import data.localDb.enumPackage.StudentAttendanceStatus

import kotlin.math.max
import kotlin.text.substringBefore
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sh_member_since
import lorriza.composeapp.generated.resources.sh_streak_days
import lorriza.composeapp.generated.resources.sh_streak_rule
import lorriza.composeapp.generated.resources.sh_today_absent
import lorriza.composeapp.generated.resources.sh_today_holiday
import lorriza.composeapp.generated.resources.sh_today_leave
import lorriza.composeapp.generated.resources.sh_today_present
import lorriza.composeapp.generated.resources.sh_today_unmarked
import lorriza.composeapp.generated.resources.st_child_absent
import lorriza.composeapp.generated.resources.st_child_present
import lorriza.composeapp.generated.resources.st_marked_at
import ui.kit.KitFlicker
import ui.kit.KitPulseDot
import ui.kit.clockLabel
import ui.studentApp.home.components.StreakRing
import ui.theme.LorrizaAppTheme

import utils.lorrizaBorder

// Today card of the student home screen: membership text and fee line when there is no
// attendance history yet, otherwise today's attendance status with its colour and the
// streak ring with its day count.
@Composable
internal fun TodayCard(uiState: StudentHomeUiState) {
    val rewards = uiState.attendanceRewards

    // ── No attendance history yet: institute name, with the member-since month if known ──
    if (!rewards.hasHistory) {
        val memberSince = uiState.memberSince
        // A missing profile gives an empty institute name, so the plain branch shows an empty Text
        // and the member-since string gets an empty name argument.
        val instituteName = uiState.studentProfile?.instituteName ?: ""
        val text = if (memberSince != null) {
            stringResource(Res.string.sh_member_since, instituteName, monthYear(memberSince))
        } else {
            instituteName
        }
        Text(
            text = text,
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular
        )
        FeeLine(uiState)
        // Returning here keeps the two layouts exclusive; without it a card with no history would
        // also draw a status row and a zero streak ring.
        return
    }

    // ── Regular: today's status + streak ───────────────────────────────────
    // For parents, the status line names the child by first name; everyone
    // else gets the plain status text.
    val childName = uiState.studentProfile?.name?.substringBefore(' ')?.takeIf {
        // Only the text before the first space is kept, and a name with no space is kept whole; a
        // non-parent or a blank result gives null, which selects the generic status strings.
        uiState.isParent && it.isNotBlank()
    }

    // The when has a branch for every status and for null, so adding a StudentAttendanceStatus
    // value stops this expression compiling until that value gets a text and colour.
    val (statusText, statusColor) = when (rewards.todayStatus) {
        StudentAttendanceStatus.Present -> {
            val present = if (childName != null) {
                stringResource(Res.string.st_child_present, childName)
            } else {
                stringResource(Res.string.sh_today_present)
            }
            present to LorrizaAppTheme.colors.attendanceStatusPresent
        }
        StudentAttendanceStatus.Absent -> {
            val absent = if (childName != null) {
                stringResource(Res.string.st_child_absent, childName)
            } else {
                stringResource(Res.string.sh_today_absent)
            }
            absent to LorrizaAppTheme.colors.attendanceStatusAbsent
        }
        // Leave and Holiday never use the child's name, even for parents.
        StudentAttendanceStatus.Leave -> stringResource(Res.string.sh_today_leave) to LorrizaAppTheme.colors.attendanceStatusLeave
        StudentAttendanceStatus.Holiday -> stringResource(Res.string.sh_today_holiday) to LorrizaAppTheme.colors.attendanceStatusHoliday
        // A null status means today is not marked yet and uses the light text colour rather than a
        // status colour.
        null -> stringResource(Res.string.sh_today_unmarked) to LorrizaAppTheme.colors.textColorLight
    }
    // Time-only label of when today's Present mark was made.
    val markedAtTime = rewards.todayMarkedAt
        ?.takeIf { rewards.todayStatus == StudentAttendanceStatus.Present }
        ?.let { Instant.fromEpochSeconds(it).toLocalDateTime(TimeZone.currentSystemDefault()) }
        ?.let { clockLabel(it.hour * 60 + it.minute) }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Present gets a pulsing dot; the other states hold a steady dot.
        if (rewards.todayStatus == StudentAttendanceStatus.Present) {
            KitPulseDot(color = statusColor)
        } else {
            // Absent, leave, holiday and unmarked all get this 9dp circle, with 50% corner
            // rounding on a square box, outlined by lorrizaBorder in the status colour.
            Box(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .size(9.dp)
                    .clip(RoundedCornerShape(50))
                    .then(Modifier.lorrizaBorder(statusColor))
            )
        }
        Text(
            text = buildString {
                append(statusText)
                // markedAtTime is non-null only for a Present status that has todayMarkedAt; the
                // instant is read in the device time zone and passed as minutes since midnight, so
                // a mark at 14:05 gives 14 * 60 + 5 = 845 to clockLabel.
                if (markedAtTime != null) {
                    append(" · ")
                    append(stringResource(Res.string.st_marked_at, markedAtTime))
                }
            },
            modifier = Modifier.padding(start = 6.dp),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small
        )
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // best is never passed below 1, so a best streak of 0 reaches the ring as 1 while current
        // stays 0.
        StreakRing(
            current = rewards.currentStreak,
            best = max(rewards.bestStreak, 1)
        )
        // weight(1f) gives this column all the row width left after the ring.
        Column(modifier = Modifier.weight(1f).padding(start = 14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Flame flickers only while the streak is alive (streak > 0).
                if (rewards.currentStreak > 0) {
                    KitFlicker(
                        text = "🔥",
                        style = LorrizaAppTheme.textStyles.semiBold.regular
                    )
                }
                Text(
                    text = stringResource(Res.string.sh_streak_days, rewards.currentStreak),
                    modifier = Modifier.padding(start = 4.dp),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
            }
            // streakLine builds this secondary line from the whole rewards object, not only from
            // the current streak.
            Text(
                text = streakLine(rewards),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small
            )
            // The rule text takes no arguments and shows the same on every render, in the lightest
            // colour and smallest style.
            Text(
                text = stringResource(Res.string.sh_streak_rule),
                modifier = Modifier.padding(top = 2.dp),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
    }

}
