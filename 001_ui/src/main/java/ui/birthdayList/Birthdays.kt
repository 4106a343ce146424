/*
 * Builds a birthdays screen that sorts students into three groups by their next birthday: today,
 * the next seven days, and later in the current month. Each group is shown as a titled card list.
 * nextBirthday works out each student's upcoming date from uiState.today. BirthdaysScreen splits
 * and sorts the students, and BirthdayRow draws one student with their age and a wish action. A
 * skeleton takes the list's place while uiState.isLoading is true. Taps are passed to interActor,
 * and the row's trailing slot is chosen from uiState.wished and uiState.wishing.
 */
package ui.birthdayList

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.BirthdayStudentDataModel
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.bday_age
import lorriza.composeapp.generated.resources.bday_month
import lorriza.composeapp.generated.resources.bday_sent
import lorriza.composeapp.generated.resources.bday_today
import lorriza.composeapp.generated.resources.bday_week
import lorriza.composeapp.generated.resources.bday_wish
import lorriza.composeapp.generated.resources.bday_wishing
import lorriza.composeapp.generated.resources.birthdays
import ui.common.LoadingSkeleton
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitListCard
import ui.kit.KitRowButton
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.dayLabel
import ui.theme.LorrizaAppTheme

// Falls back to the 28th when the birthday does not exist in that year (e.g. Feb 29).
fun nextBirthday(dob: LocalDate, today: LocalDate): LocalDate {
    // LocalDate's constructor throws for a day that does not exist, and runCatching turns that
    // into the fallback. For example, with dob 2012-02-29 and today 2025-03-10, Feb 28 2025 has
    // already passed, so the next-year branch returns 2026-02-28.
    val thisYear =
        runCatching { LocalDate(today.year, dob.month, dob.day) }.getOrElse {
            LocalDate(
                today.year,
                dob.month,
                28
            )
        }
    // The >= keeps a birthday that falls on today in this year instead of moving it to next year,
    // which is what lets the todays filter in BirthdaysScreen find it.
    return if (thisYear >= today) {
        thisYear
    } else {
        runCatching { LocalDate(today.year + 1, dob.month, dob.day) }.getOrElse {
            LocalDate(
                today.year + 1,
                dob.month,
                28
            )
        }
    }
}

@Composable
fun BirthdaysScreen(uiState: BirthdaysUiState, interActor: BirthdaysInterActor) {
    val today = uiState.today
    // Each student is paired with their next birthday once. The three filters below do not
    // overlap: one takes the date equal to today, one takes dates in (today, today+7], and one
    // takes later dates in today's month and year.
    val withNext = uiState.students.map { it to nextBirthday(it.dob, today) }
    val todays = withNext.filter { it.second == today }.map { it.first }
    // The window is not tied to the month. For example, if today is June 28, the week group also
    // takes July 1 to July 5. Birthdays after the seventh day that fall in a later month appear in
    // no group.
    val week = withNext.filter { it.second > today && it.second <= today.plus(DatePeriod(days = 7)) }.sortedBy { it.second }
    // This group requires the same month and year as today, so near the end of a month it is often
    // empty.
    val month = withNext.filter { it.second > today.plus(DatePeriod(days = 7)) && it.second.month == today.month && it.second.year == today.year }.sortedBy { it.second }

    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(stringResource(Res.string.birthdays), interActor::backPress)

            val listCols = LocalListColumns.current
            if (uiState.isLoading) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 4)
            } else {
                LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 24.dp)) {
                    // When every group is empty, a single keyed item with no content is emitted.
                    if (todays.isEmpty() && week.isEmpty() && month.isEmpty()) {
                        item("none") { }
                    }
                    // In the multi-column layout, todays is paired with today so that all three
                    // groups have the same (student, date) shape for cardItems. Item keys join the
                    // section key with studentId.
                    if (listCols > 1) {
                        listOf("today" to (Res.string.bday_today to todays.map { it to today }), "week" to (Res.string.bday_week to week), "month" to (Res.string.bday_month to month)).forEach { (k, v) ->
                            val (title, rows) = v
                            if (rows.isNotEmpty()) {
                                item(k) { KitSection(stringResource(title) + " · ${rows.size}") }
                                cardItems(rows, { "${k}_${it.first.studentId}" }, columns = listCols) { (s, d) -> BirthdayRow(s, d, uiState, interActor) }
                            }
                        }
                    } else {
                        // In the single-column layout, each group is one lazy item holding its
                        // whole card. A divider is drawn only between rows, not before the first
                        // one.
                        if (todays.isNotEmpty()) {
                            item("today") {
                                KitSection(stringResource(Res.string.bday_today) + " · ${todays.size}")
                                KitListCard {
                                    todays.forEachIndexed { i, s -> if (i > 0) KitRowDivider(); BirthdayRow(s, today, uiState, interActor) }
                                }
                            }
                        }
                        if (week.isNotEmpty()) {
                            item("week") {
                                KitSection(stringResource(Res.string.bday_week) + " · ${week.size}")
                                KitListCard {
                                    week.forEachIndexed { i, (s, d) -> if (i > 0) KitRowDivider(); BirthdayRow(s, d, uiState, interActor) }
                                }
                            }
                        }
                        if (month.isNotEmpty()) {
                            item("month") {
                                KitSection(stringResource(Res.string.bday_month) + " · ${month.size}")
                                KitListCard {
                                    month.forEachIndexed { i, (s, d) -> if (i > 0) KitRowDivider(); BirthdayRow(s, d, uiState, interActor) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun BirthdayRow(s: BirthdayStudentDataModel, on: LocalDate, uiState: BirthdaysUiState, interActor: BirthdaysInterActor) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { interActor.openStudent(s.studentId) }.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProfileImage(modifier = Modifier.size(44.dp).clip(CircleShape), url = s.pic, gender = s.gender)
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = s.name, color = LorrizaAppTheme.colors.textColorDark, overflow = TextOverflow.Ellipsis, maxLines = 2, style = LorrizaAppTheme.textStyles.medium.small)
            Text(
                text = listOf(dayLabel(on), stringResource(Res.string.bday_age, on.year - s.dob.year)).joinToString(" · "),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
        when {
            // The branches are checked in order: once a student is in wished, the sent label
            // replaces the button. The button needs a non-blank mobileW and canSeeStudentContact,
            // and its label switches to the wishing text while uiState.wishing equals this
            // student. In every other case the slot stays empty.
            s.studentId in uiState.wished ->
                Text(stringResource(Res.string.bday_sent), color = LorrizaAppTheme.colors.attendanceStatusPresent, style = LorrizaAppTheme.textStyles.medium.extraSmall)
            s.mobileW.isNotBlank() && LorrizaAppTheme.sharePref.canSeeStudentContact ->
                KitRowButton(if (uiState.wishing == s.studentId) stringResource(Res.string.bday_wishing) else stringResource(Res.string.bday_wish)) { interActor.wish(s.studentId) }
            else -> {}
        }
    }
}
