/*
 * Renders a student's read-only timetable screen from a StudentTimetableUiState: an empty state
 * when no batch has periods, otherwise a scrolling list of batch sections. Each section holds a
 * day pager built from the batch's active-day bitmask, with a tappable weekday strip and a centred
 * heading that both follow the pager's current page. Each pager page lists the batch's periods for
 * one weekday. Clock times come from adding up period durations from the batch's day start, and
 * each non-break period is filled from the slot assigned to that period and day. The only outward
 * action is the back press sent to the interactor.
 */
package ui.studentApp.timetable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch
import kotlinx.datetime.isoDayNumber

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.break_label
import lorriza.composeapp.generated.resources.fs_timetable
import lorriza.composeapp.generated.resources.ic_staffs
import lorriza.composeapp.generated.resources.no_timetable
import lorriza.composeapp.generated.resources.student_app_free_period
import lorriza.composeapp.generated.resources.student_app_timetable_not_set
import lorriza.composeapp.generated.resources.student_app_monday
import lorriza.composeapp.generated.resources.student_app_tuesday
import lorriza.composeapp.generated.resources.student_app_wednesday
import lorriza.composeapp.generated.resources.student_app_thursday
import lorriza.composeapp.generated.resources.student_app_friday
import lorriza.composeapp.generated.resources.student_app_saturday
import lorriza.composeapp.generated.resources.student_app_sunday
import lorriza.composeapp.generated.resources.today

import ui.common.AppCard
import ui.common.EmptyState
import ui.common.ScreenLayout
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.KitWideGroup
import ui.kit.LocalListColumns
import ui.kit.isWidePage
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.medium
import ui.theme.onPrimary
import ui.timetable.timetableGrid.dayEntries
import ui.timetable.timetableGrid.formatMinutes

import utils.newLocalDate
import utils.p_x_Md
import utils.p_y_Sm

/**
 * Read-only timetable, one section per batch that has periods. The batch
 * name is shown as a section title only when there is more than one batch.
 */
@Composable
fun StudentTimetableScreen(
    uiState: StudentTimetableUiState,
    interActor: StudentTimetableInterActor
) {
    // Batches with an empty period list count as having nothing to show; if every batch is empty,
    // the empty state replaces the whole list.
    val hasAnyPeriods = uiState.batches.any { it.periods.isNotEmpty() }

    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(stringResource(Res.string.fs_timetable), onBack = interActor::backPress)

            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                when {
                    !hasAnyPeriods -> EmptyState(
                        title = stringResource(Res.string.no_timetable),
                        description = stringResource(Res.string.student_app_timetable_not_set)
                    )

                    else -> Column(
                        Modifier.pageWidth(720.dp).fillMaxSize().verticalScroll(rememberScrollState()).p_x_Md()
                    ) {
                        // On a wide page, batch sections reflow into up to two columns.
                        val isWide = isWidePage()
                        // Example: a LocalListColumns value of 3 yields 2 here; the 16dp gap
                        // passed next applies only on wide pages, and narrow pages get one column
                        // with no gap.
                        val tColumns = if (isWide) LocalListColumns.current.coerceAtMost(2) else 1
                        KitWideFlow(Modifier.fillMaxWidth(), tColumns, if (isWide) 16.dp else 0.dp) {
                            for (batch in uiState.batches) {
                                // Skipped batches emit no group at all, so they take no place in
                                // the flow.
                                if (batch.periods.isEmpty()) continue
                                KitWideGroup {
                                    // This count includes batches with no periods, so with two
                                    // batches of which one is empty, the single visible section
                                    // still shows its name.
                                    if (uiState.batches.size > 1) {
                                        Text(
                                            modifier = Modifier.p_y_Sm(),
                                            text = batch.batchName,
                                            style = LorrizaAppTheme.textStyles.semiBold.large.dark
                                        )
                                    }
                                    BatchDayAgenda(batch)
                                }
                            }
                        }
                        // Fixed empty space after the last section, inside the scrolling column,
                        // so it is only reached by scrolling to the end.
                        Spacer(Modifier.height(80.dp))
                    }
                }
            }
        }
    }
}

/** Full weekday names (Mon=1..Sun=7). */
private val fullDayNames = mapOf(
    1 to Res.string.student_app_monday,
    2 to Res.string.student_app_tuesday,
    3 to Res.string.student_app_wednesday,
    4 to Res.string.student_app_thursday,
    5 to Res.string.student_app_friday,
    6 to Res.string.student_app_saturday,
    7 to Res.string.student_app_sunday
)

/** Swipeable day pager: swipe or tap a day pill to move between days.
 *  Opens on today's page, or on the first active day. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BatchDayAgenda(batch: StudentBatchTimetable) {
    // Keeps only the dayEntries whose second value shares a bit with the batch's activeDays mask,
    // in dayEntries order; the list is rebuilt only when the mask changes.
    val activeDays = remember(batch.activeDays) {
        dayEntries.filter { (batch.activeDays and it.second) != 0 }
    }
    // With no active day there are no pages; returning here also keeps the activeDays[currentPage]
    // lookup below from indexing an empty list.
    if (activeDays.isEmpty()) return

    // Read once when this composable enters composition, so today's marker and heading suffix stay
    // fixed for as long as it remains composed.
    val todayIsoDay = remember { newLocalDate().dayOfWeek.isoDayNumber }
    val initialPage = remember(activeDays) {
        // Example: active days Mon, Wed, Fri with today Wednesday (3) gives page 1; if today is
        // Saturday, indexOfFirst returns -1 and the pager opens on page 0.
        activeDays.indexOfFirst { (_, _, iso) -> iso == todayIsoDay }.takeIf { it >= 0 } ?: 0
    }
    // initialPage only applies when the state is first created; the page count is read through the
    // lambda, so it tracks the current activeDays size.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { activeDays.size })
    val scope = rememberCoroutineScope()

    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // ── Weekday strip: tap to jump, today highlighted ───────────────
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            activeDays.forEachIndexed { index, (shortName, _, iso) ->
                val isSelected = pagerState.currentPage == index
                val isToday = iso == todayIsoDay
                // A tap animates the pager through the remembered scope because
                // animateScrollToPage suspends; the highlight moves only once currentPage changes.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50.dp))
                        .background(
                            if (isSelected) LorrizaAppTheme.colors.primary
                            else LorrizaAppTheme.colors.overlayDark5
                        )
                        .clickable { scope.launch { pagerState.animateScrollToPage(index) } }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = shortName,
                        style = LorrizaAppTheme.textStyles.semiBold.small.let {
                            // Text colour switches to onPrimary on the selected pill so it stays
                            // readable against the primary background.
                            if (isSelected) it.onPrimary else it.dark
                        }
                    )
                    if (isToday) {
                        // Today's dot swaps colours with selection too: primary on an unselected
                        // pill, onPrimary on the selected one.
                        Box(
                            Modifier
                                .padding(top = 3.dp)
                                .size(4.dp)
                                .clip(CircleShape)
                                .background(
                                    if (isSelected) LorrizaAppTheme.colors.onPrimary
                                    else LorrizaAppTheme.colors.primary
                                )
                        )
                    }
                }
            }
        }

        // ── Selected day heading (+ "Today" for today's page) ───────────
        val currentDayOfWeek = activeDays[pagerState.currentPage].third
        // A day missing from fullDayNames gives an empty name; the " · Today" suffix is added only
        // when the shown page is today's ISO day.
        Text(
            text = (fullDayNames[currentDayOfWeek]?.let { stringResource(it) }.orEmpty()) +
                if (currentDayOfWeek == todayIsoDay) " · " + stringResource(Res.string.today) else "",
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            style = LorrizaAppTheme.textStyles.semiBold.regular.dark,
            textAlign = TextAlign.Center
        )

        // Each page passes its own ISO day to DayPeriodList, so neighbouring pages show their own
        // slots while a swipe is in progress.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
        ) { page ->
            DayPeriodList(batch, activeDays[page].third)
        }
    }
}

/**
 * The periods (and breaks) for one weekday as a vertical list — one page
 * of the day pager.
 */
@Composable
private fun DayPeriodList(batch: StudentBatchTimetable, dayOfWeek: Int) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // Times are a running sum, not stored per period: dayStartMinutes 540 with durations 45,
        // 15 (break) and 45 gives 540–585, break 585–600, then 600–645, each formatted by
        // formatMinutes. Every day uses the same period list and times; only the slots differ.
        var cursor = batch.dayStartMinutes
        for (period in batch.periods) {
            val startLabel = formatMinutes(cursor)
            cursor += period.duration
            val endLabel = formatMinutes(cursor)

            // The cursor has already advanced past a break before this branch, so later periods
            // start after it.
            if (period.isBreak) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Divider(Modifier.weight(1f))
                    Text(
                        text = stringResource(Res.string.break_label) + " · $startLabel–$endLabel",
                        modifier = Modifier.padding(horizontal = 8.dp),
                        style = LorrizaAppTheme.textStyles.normal.extraSmall.medium,
                    )
                    Divider(Modifier.weight(1f))
                }
                // Breaks get no slot lookup and no card.
                continue
            }

            // Takes the first slot for this period on this page's day; no match leaves slot null
            // and the period shows as free.
            val slot = batch.slots.find {
                it.periodDefinitionId == period.periodDefinitionId && it.dayOfWeek == dayOfWeek
            }
            // A slot whose subjectId is not in subjectNames also yields null and is shown as a
            // free period.
            val subjectName = slot?.let { batch.subjectNames[it.subjectId] }
            val staffName = slot?.let { batch.staffNames[it.staffId] }

            AppCard(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The fixed-width time column keeps the subject column aligned across cards.
                    Column(Modifier.width(64.dp)) {
                        Text(text = startLabel, style = LorrizaAppTheme.textStyles.semiBold.small.dark)
                        Text(text = endLabel, style = LorrizaAppTheme.textStyles.normal.extraSmall.medium)
                    }
                    Column(Modifier.weight(1f).padding(start = 10.dp)) {
                        if (subjectName != null) {
                            Text(subjectName, style = LorrizaAppTheme.textStyles.semiBold.regular.dark)
                            // The staff line appears only under a named subject, and only for a
                            // non-blank staff name.
                            if (!staffName.isNullOrBlank()) {
                                Row(Modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Icon(
                                        painter = painterResource(Res.drawable.ic_staffs),
                                        contentDescription = null,
                                        modifier = Modifier.size(14.dp),
                                        tint = LorrizaAppTheme.colors.textColorLight
                                    )
                                    Text(
                                        text = staffName,
                                        modifier = Modifier.padding(start = 4.dp),
                                        style = LorrizaAppTheme.textStyles.normal.small.medium,
                                    )
                                }
                            }
                        } else {
                            // Shown both when no slot matches and when the slot's subject has no
                            // name.
                            Text(
                                text = stringResource(Res.string.student_app_free_period),
                                style = LorrizaAppTheme.textStyles.normal.small.medium,
                            )
                        }
                    }
                }
            }
        }
    }
}
