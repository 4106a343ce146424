/*
 * Draws one staff member's teaching schedule for a single selected day, reading everything from
 * ScheduleUiState and sending every user action back through ScheduleInterActor. ScheduleScreen
 * filters the periods down to the selected day and, only when that day is today, asks
 * ScheduleRules.nowAndNext for the running and upcoming period. That same pair drives both the
 * summary lines in the talk card and the pill on each PeriodRow, so the two always agree. DayChips
 * changes the day through selectDay, and PeriodRow offers today-only marking and homework actions
 * keyed by batchId.
 */
package ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sch_empty
import lorriza.composeapp.generated.resources.sch_marked
import lorriza.composeapp.generated.resources.sch_next
import lorriza.composeapp.generated.resources.sch_now
import lorriza.composeapp.generated.resources.sch_over
import lorriza.composeapp.generated.resources.sch_pill_next
import lorriza.composeapp.generated.resources.sch_pill_now
import lorriza.composeapp.generated.resources.sch_talk_day
import lorriza.composeapp.generated.resources.sch_talk_none
import lorriza.composeapp.generated.resources.sch_title_other
import lorriza.composeapp.generated.resources.sch_title_own
import lorriza.composeapp.generated.resources.mark
import lorriza.composeapp.generated.resources.work_homework
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitChip
import ui.kit.KitPill
import ui.kit.KitRowButton
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.kit.clockLabel
import ui.theme.LorrizaAppTheme
import ui.timetable.timetableGrid.dayFullLabel
import ui.timetable.timetableGrid.dayShortLabel

/**
 * One day's teaching timeline as an agenda. The day chips select a single day; the opening talk
 * reads the day's count and span and, on today, the Now/Next line from [ScheduleRules.nowAndNext].
 * A highlighted period shows a Now/Next pill.
 *
 * The viewer's own schedule shows a plain title; another staff member's shows their name.
 */
@Composable
fun ScheduleScreen(uiState: ScheduleUiState, interActor: ScheduleInterActor) {
    // The own-schedule title takes no argument, while the other-staff title formats staffName into
    // its string.
    val title = if (uiState.isOwn) stringResource(Res.string.sch_title_own)
    else stringResource(Res.string.sch_title_other, uiState.staffName)
    // The order of periods in uiState.periods is kept here, so the cards and the talk line's first
    // start follow that order.
    val dayPeriods = uiState.periods.filter { it.dayOfWeek == uiState.day }
    val isToday = uiState.day == uiState.today
    // On any day other than today both values are null, so no Now/Next line and no pill can
    // appear.
    val (now, next) = if (isToday) ScheduleRules.nowAndNext(dayPeriods, uiState.minute)
    else null to null

    ScreenLayout {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            KitTopBar(title, interActor::backPress)
            // While loading, a five-row list skeleton replaces the whole list, including the chips
            // and the talk card.
            if (uiState.isLoading) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 5)
            } else {
                // Single lazy list: header chips + talk, then period cards via cardItems.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentPadding = PaddingValues(bottom = 24.dp),
                ) {
                    // The day strip is left out only when the staff member has no periods on any
                    // day; the fixed keys keep the chips and talk items stable across
                    // recomposition.
                    if (uiState.periods.isNotEmpty()) item(key = "days") { DayChips(uiState, interActor) }
                    item(key = "talk") {
                        KitTalkCard(
                            lines = buildList {
                                val dayName = dayFullLabel(uiState.day)
                                // The branches are checked in order: no periods at all gives the
                                // empty message, a selected day with no periods names that day,
                                // and otherwise the day summary is shown.
                                when {
                                    uiState.periods.isEmpty() -> add(stringResource(Res.string.sch_empty))
                                    dayPeriods.isEmpty() ->
                                        add(stringResource(Res.string.sch_talk_none, dayName))
                                    else -> {
                                        // The span starts at the first listed period's start but
                                        // ends at the latest end of all the day's periods. For
                                        // example, periods at 540–585 and 600–645 give a count of
                                        // 2, a start of 540 and an end of 645.
                                        add(
                                            stringResource(
                                                Res.string.sch_talk_day, dayName, dayPeriods.size,
                                                clockLabel(dayPeriods.first().startMinute),
                                                clockLabel(dayPeriods.maxOf { it.endMinute }),
                                            ),
                                        )
                                        // A running period takes priority over the next one. The
                                        // "over" line appears only today when neither exists, and
                                        // on other days only the summary line is added.
                                        when {
                                            now != null -> add(
                                                stringResource(
                                                    Res.string.sch_now, now.what(), clockLabel(now.endMinute),
                                                ),
                                            )
                                            next != null -> add(
                                                stringResource(
                                                    Res.string.sch_next, next.what(), clockLabel(next.startMinute),
                                                ),
                                            )
                                            isToday -> add(stringResource(Res.string.sch_over))
                                        }
                                    }
                                }
                            },
                            modifier = Modifier.padding(16.dp),
                        )
                    }
                    // Each card's key comes from slotId, so slotIds must be unique within a day,
                    // because LazyColumn rejects duplicate keys. A period gets the Next pill only
                    // when nothing is running, which matches the talk line. Both pill checks
                    // compare with ==.
                    cardItems(dayPeriods, key = { "slot_${it.slotId}" }) { p ->
                        val pill = when {
                            p == now -> PeriodPill.Now
                            p == next && now == null -> PeriodPill.Next
                            else -> null
                        }
                        PeriodRow(p, uiState, isToday, pill, interActor)
                    }
                }
            }
        }
    }
}

/** Subject and batch/section of a period, with blank parts left out. */
private fun SchedulePeriod.what(): String =
    listOf(subject, listOf(batchName, sectionName).filter(String::isNotBlank).joinToString(" "))
        .filter(String::isNotBlank).joinToString(", ")

/**
 * Day-of-week tab strip: each label plus the number of periods that day. [uiState.today] is always
 * kept in the strip even if it has no periods.
 */
@Composable
private fun DayChips(uiState: ScheduleUiState, interActor: ScheduleInterActor) {
    // This maps each dayOfWeek to the number of periods it has, so a day with no periods has no
    // entry at all.
    val counts = uiState.periods.groupingBy { it.dayOfWeek }.eachCount()
    // Adding today to the key set keeps today's chip in the strip even when it has no periods, and
    // the set union drops today if it is already there. For example, periods on days 1 and 3 with
    // today being 5 give the days [1, 3, 5].
    val days = (counts.keys + uiState.today).sorted()
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()).padding(start = 16.dp, top = 12.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A day missing from counts shows 0; this can only happen for the added today. Tapping a
        // chip only reports the day through selectDay, and the selected day comes back in uiState.
        days.forEach { d ->
            KitChip(
                text = "${dayShortLabel(d)} · ${counts[d] ?: 0}",
                selected = d == uiState.day,
                onClick = { interActor.selectDay(d) },
            )
        }
    }
}

/** One period: start-time box, the headline, the meta line, and a tinted Now/Next pill when this
 *  period is on now or next today. */
@Composable
private fun PeriodRow(
    p: SchedulePeriod,
    uiState: ScheduleUiState,
    isToday: Boolean,
    pill: PeriodPill?,
    interActor: ScheduleInterActor,
) {
    // The row is laid out as a fixed-size time box, then a column that takes the remaining width
    // for the text, the pill and the actions.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Green marks a running period; Next and unpilled periods both use blue, so only the Now
        // period's time box differs.
        val tint = if (pill == PeriodPill.Now) KitTints.green else KitTints.blue
        Box(
            modifier = Modifier
                .size(width = 52.dp, height = 44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(tint.soft),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = clockLabel(p.startMinute),
                color = tint.solid,
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                textAlign = TextAlign.Center,
            )
        }
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // When the subject is blank the label becomes the headline, and it then also appears
            // again in the meta line below.
            val headline = p.subject.ifBlank { p.label }
            Text(
                text = headline,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
                maxLines = 1,
            )
            // Blank parts are dropped, and distinct removes repeats. For example, batch "B1",
            // section "A", times 540–585 and label "P1" give "B1 A · <start>–<end> · P1", while a
            // label equal to "B1 A" would appear only once.
            val meta = listOf(
                listOf(p.batchName, p.sectionName).filter { it.isNotBlank() }.joinToString(" "),
                "${clockLabel(p.startMinute)}–${clockLabel(p.endMinute)}",
                p.label,
            ).filter(String::isNotBlank).distinct().joinToString(" · ")
            Text(
                text = meta,
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                maxLines = 1,
            )
            // The pill text and the pill tint are both chosen from the same PeriodPill value.
            pill?.let {
                KitPill(
                    text = stringResource(
                        if (it == PeriodPill.Now) Res.string.sch_pill_now else Res.string.sch_pill_next
                    ),
                    tint = if (it == PeriodPill.Now) KitTints.green else KitTints.blue,
                )
            }
            // Today only: attendance marking (or its done state) and homework, as far as allowed.
            if (isToday && (uiState.canMark || uiState.canHomework)) {
                // This row appears only when the row's isToday flag is set and the viewer may do
                // at least one of the two actions.
                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (uiState.canMark) {
                        // The marked state is looked up by batchId, not by slot, so every period
                        // of an already-marked batch shows the marked text instead of the button.
                        if (p.batchId in uiState.markedToday) {
                            Text(
                                text = stringResource(Res.string.sch_marked),
                                color = LorrizaAppTheme.colors.attendanceStatusPresent,
                                style = LorrizaAppTheme.textStyles.medium.extraSmall,
                            )
                        } else {
                            KitRowButton(stringResource(Res.string.mark)) { interActor.mark(p.batchId) }
                        }
                    }
                    // The homework chip is never shown as selected and acts as a plain button that
                    // passes the period's batchId.
                    if (uiState.canHomework) {
                        KitChip(
                            text = stringResource(Res.string.work_homework),
                            selected = false,
                            onClick = { interActor.giveHomework(p.batchId) },
                        )
                    }
                }
            }
        }
    }
}
