/*
 * Renders the progress tab of the student home screen in Compose. ProgressTab works out which
 * sections exist from the UI state and shows them as tabs under a top bar. It then hands the
 * chosen section to the attendance, trophies or results composable. Tab changes go out through
 * interActor.onProgressSection, and the chosen section comes back in as uiState.progressSection,
 * so ProgressTab keeps no section state of its own. The results section turns each exam into a
 * clamped 0–100 percentage, which feeds both the animated sparkline and each expandable result
 * row.
 */
package ui.studentApp.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import data.domain.useCaseModel.StudentProfileExamModel
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_attendance_empty
import lorriza.composeapp.generated.resources.st_progress_attendance
import lorriza.composeapp.generated.resources.st_progress_child
import lorriza.composeapp.generated.resources.st_progress_results
import lorriza.composeapp.generated.resources.st_progress_title
import lorriza.composeapp.generated.resources.st_progress_trophies
import lorriza.composeapp.generated.resources.st_results_absent
import lorriza.composeapp.generated.resources.st_results_empty
import lorriza.composeapp.generated.resources.st_results_no_remark
import lorriza.composeapp.generated.resources.st_results_personal
import lorriza.composeapp.generated.resources.st_results_trend_down
import lorriza.composeapp.generated.resources.st_results_trend_flat
import lorriza.composeapp.generated.resources.st_results_trend_up
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitEndNote
import ui.kit.KitPill
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.dayLabel
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.quiz.common.pctTint
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder
import androidx.compose.foundation.lazy.itemsIndexed
import lorriza.composeapp.generated.resources.st_share_certificate
import ui.awards.common.AwardsCard
import ui.kit.KitButton
import ui.studentApp.home.components.AttendanceView
import ui.studentApp.home.components.StreakRing
import ui.studentApp.home.components.TrophyTile
import kotlin.math.max

/** Progress tab: one top bar with a [KitBarTabs] row that switches the section:
 * - **Attendance**: [AttendanceSection], or an empty hint when there is no history.
 * - **Trophies**: [TrophiesSection].
 * - **Results** (only when exams are enabled and present): sparkline trend +
 *   the list of exam results. */
@Composable
fun ProgressTab(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
) {
    // Section ids are 0 for attendance, 1 for trophies and 2 for results. Results is added only
    // when exams are enabled and the list is non-empty. These ids, not tab positions, are what the
    // interactor receives and what progressSection holds.
    val sections = buildList {
        add(0); add(1)
        if (uiState.examsEnabled && uiState.exams.isNotEmpty()) add(2)
    }
    // Falls back to attendance when the stored section is not offered. For example, a
    // progressSection of 2 left over after exams are switched off becomes 0, so indexOf below
    // never returns -1.
    val section = if (uiState.progressSection in sections) uiState.progressSection else 0
    // Takes the first space-separated word of the profile name, or the whole name if it has no
    // space. With no profile this is empty, and the parent title below falls back to the generic
    // one.
    val name = uiState.studentProfile?.name?.substringBefore(' ') ?: ""

    Column(Modifier.fillMaxSize()) {
        KitTopBar(
            title = if (uiState.isParent && name.isNotBlank())
                stringResource(Res.string.st_progress_child, name)
            else
                stringResource(Res.string.st_progress_title),
            onBack = {},
            under = {
                KitBarTabs(
                    tabs = sections.map {
                        // Labels are chosen by section id, and any id other than 0 or 1 gets the
                        // results label. onSelect receives a tab position and maps it back through
                        // sections[i]. With three tabs, position 2 becomes id 2.
                        KitBarTab(
                            stringResource(
                                when (it) {
                                    0 -> Res.string.st_progress_attendance
                                    1 -> Res.string.st_progress_trophies
                                    else -> Res.string.st_progress_results
                                }
                            )
                        )
                    },
                    selected = sections.indexOf(section),
                    onSelect = { i -> interActor.onProgressSection(sections[i]) },
                )
            },
        )
        // weight(1f) gives the section content all the height left below the top bar. TopCenter
        // centres the inner page horizontally.
        Box(
            Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) {
            Box(
                Modifier.pageWidth(720.dp).fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                when (section) {
                    // Without any attendance history, a centred hint replaces the whole attendance
                    // list.
                    0 -> if (uiState.attendanceRewards.hasHistory) {
                        AttendanceSection(uiState, interActor)
                    } else {
                        Text(
                            stringResource(Res.string.st_attendance_empty),
                            color = LorrizaAppTheme.colors.textColorMedium,
                            style = LorrizaAppTheme.textStyles.normal.small,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(24.dp),
                        )
                    }
                    1 -> TrophiesSection(uiState, interActor)
                    else -> ResultsSection(uiState.exams)
                }
            }
        }
    }
}

// ── Results ───────────────────────────────────────────────────────────

@Composable
private fun ResultsSection(exams: List<StudentProfileExamModel>) {
    // ProgressTab offers this section only for a non-empty list, but an empty list is still
    // handled here with a hint and an early return.
    if (exams.isEmpty()) {
        Text(
            stringResource(Res.string.st_results_empty),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(24.dp),
        )
        return
    }
    // Integer percentage: marks times 100 divided by max marks, truncated, then clamped to 0..100.
    // For example, 37 of 40 gives 92, and 45 of 40 gives 112 and is clamped to 100. A max of zero
    // or below gives 0, which avoids dividing by zero.
    val pctOf: (StudentProfileExamModel) -> Int = { e ->
        if (e.examMaxMarks > 0) ((e.examMarks * 100) / e.examMaxMarks).toInt().coerceIn(0, 100)
        else 0
    }
    // Keeps only exams the student attended and takes the first ten in list order. Reversing them
    // means the first attended exam in the list becomes the last sparkline point.
    val marked = exams.filter { it.isPresent }.take(10).reversed().map(pctOf)
    // The column count drives gridItems and decides whether rows get horizontal gaps between
    // columns.
    val cols = LocalListColumns.current
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item(key = "spark") {
            // The trend is the last point minus the one before it. For example, marked [60, 75]
            // gives +15 and the "up" text with 15. With fewer than two points it is 0.
            val trend = if (marked.size >= 2) marked.last() - marked[marked.size - 2] else 0
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(LorrizaAppTheme.colors.cardBackgroundColor)
                    .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    when {
                        // This check comes first, so a single result shows the personal line
                        // rather than the flat-trend text.
                        marked.size < 2 -> stringResource(Res.string.st_results_personal)
                        trend > 0 -> stringResource(Res.string.st_results_trend_up, trend)
                        // Negated, so the "down" text receives a positive number: a trend of -8
                        // shows as 8.
                        trend < 0 -> stringResource(Res.string.st_results_trend_down, -trend)
                        else -> stringResource(Res.string.st_results_trend_flat)
                    },
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.medium.small,
                )
                // The trend line draws itself in, oldest result first.
                Sparkline(values = marked, modifier = Modifier.fillMaxWidth().height(80.dp))
            }
        }
        // Every exam gets a row, absent ones included. examId values must be distinct, since lazy
        // list keys must be unique alongside "spark" and "end".
        gridItems(exams, key = { it.examId }, columns = cols) { e ->
            Box(Modifier.padding(horizontal = if (cols > 1) 5.dp else 0.dp)) {
                // The percentage is computed for absent exams too, but ResultRow only displays it
                // when the exam is marked present.
                ResultRow(e, pctOf(e))
            }
        }
        // A closing note follows the last result row.
        item(key = "end") { KitEndNote() }
    }
}

/** Attendance: the streak ring, the selected batch's month calendar and the certificate to share. */
@Composable
private fun AttendanceSection(uiState: StudentHomeUiState, interActor: StudentHomeInterActor) {
    val rewards = uiState.attendanceRewards
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // best is raised to at least 1, so the ring never receives 0 even when bestStreak
                // is 0.
                StreakRing(current = rewards.currentStreak, best = max(rewards.bestStreak, 1))
                Text(
                    streakLine(rewards),
                    Modifier.padding(start = 14.dp),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
            }
        }
        // The month calendar appears only when a batch item is set. Month changes go out via
        // onMonthChange, and the new month returns as uiState.attendanceMonth.
        uiState.attendanceBatchStudentItem?.let { batch ->
            item { AttendanceView(batch, uiState.attendances, uiState.attendanceMonth, interActor::onMonthChange) }
        }
        // The share button appears only when a certificate month label exists, and that label is
        // formatted into the button text.
        uiState.certificateMonthLabel?.let { label ->
            item {
                KitButton(
                    stringResource(Res.string.st_share_certificate, label),
                    interActor::shareAttendanceCertificate,
                    Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/** Trophies: the awards card, then every milestone reached and the next ones to aim at. */
@Composable
private fun TrophiesSection(uiState: StudentHomeUiState, interActor: StudentHomeInterActor) {
    val awards = uiState.awards
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The awards card needs the feature enabled, non-null awards and a total above zero.
        // Otherwise the list starts with the trophy tiles.
        if (uiState.awardsEnabled && awards != null && awards.total > 0) {
            item { AwardsCard(awards = awards, onViewAll = interActor::onAwardsViewAll) }
        }
        // Each tile also receives its position, i, in the trophy list.
        itemsIndexed(trophies(uiState.attendanceRewards)) { i, trophy ->
            TrophyTile(trophy, i, Modifier.fillMaxWidth())
        }
    }
}

/** 0-100 trend line that animates drawing itself in. */
@Composable
private fun Sparkline(values: List<Int>, modifier: Modifier) {
    // Theme colours are read here because the Canvas draw lambda is not composable and cannot read
    // the theme.
    val accent = LorrizaAppTheme.colors.primary
    val positive = LorrizaAppTheme.colors.playGreen
    // Draw-on progress 0→1 (new values draw a fresh line).
    val draw = remember(values) { Animatable(0f) }
    // Both the Animatable and this effect are keyed on values. A new list therefore starts a fresh
    // Animatable at 0 and animates it to 1 over 1000 ms.
    LaunchedEffect(values) { draw.animateTo(1f, tween(1000, easing = FastOutSlowInEasing)) }
    Canvas(modifier) {
        // With no values, nothing is drawn.
        if (values.isEmpty()) return@Canvas
        // Points are spread across the full width. Four values on a 300 px canvas give a step of
        // 100 px. A single value gets step 0 and is placed at the horizontal centre.
        val stepX = if (values.size > 1) size.width / (values.size - 1) else 0f
        // Maps 0..100 onto the height, leaving a 5% margin at the top and bottom. On an 80 px
        // canvas, 100 maps to y 4, 50 to 40 and 0 to 76.
        fun yOf(v: Int) = size.height - (v / 100f) * size.height * 0.9f - size.height * 0.05f
        val pts = values.mapIndexed { i, v ->
            androidx.compose.ui.geometry.Offset(
                if (values.size > 1) i * stepX else size.width / 2, yOf(v),
            )
        }
        // The points are joined into one open polyline, from the first point to the last.
        val path = androidx.compose.ui.graphics.Path().apply {
            pts.forEachIndexed { i, p ->
                if (i == 0) moveTo(p.x, p.y) else lineTo(p.x, p.y)
            }
        }
        // Animate the stroke by drawing a trimmed copy of the path.
        val measure = androidx.compose.ui.graphics.PathMeasure().apply { setPath(path, false) }
        // Copies the portion of the path from 0 to progress times length. At progress 0.5 only the
        // first half of the line's length is drawn.
        val trimmed = androidx.compose.ui.graphics.Path().also {
            measure.getSegment(0f, measure.length * draw.value, it, true)
        }
        drawPath(
            trimmed, accent,
            style = androidx.compose.ui.graphics.drawscope.Stroke(
                width = 3.dp.toPx(),
                cap = androidx.compose.ui.graphics.StrokeCap.Round,
            ),
        )
        // The dot on the last point appears only once progress reaches 1, so it does not show
        // mid-animation.
        if (draw.value >= 1f) // last data point "lands" once the line is drawn
            drawCircle(positive, radius = 5.dp.toPx(), center = pts.last())
    }
}

/**
 * One card per exam, showing topic, batch and date, then either marks with a percentage pill or an
 * absent pill. Tapping it expands the remarks.
 */
@Composable
private fun ResultRow(e: StudentProfileExamModel, pct: Int) {
    // rememberSaveable keyed by examId keeps the expanded state across configuration changes, and
    // gives a fresh closed state when the row shows a different exam.
    var open by rememberSaveable(e.examId) { mutableStateOf(false) }
    // Tapping the card toggles the remarks panel.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .clickable { open = !open }
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    e.examTopic,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                )
                Text(
                    "${e.batchName} · ${dayLabel(e.examDate)}",
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    maxLines = 1,
                )
            }
            Column(horizontalAlignment = Alignment.End, modifier = Modifier.padding(start = 8.dp)) {
                // Attended exams show raw marks and the percentage pill. Absent ones show only a
                // blue absent pill.
                if (e.isPresent) {
                    Text(
                        "${marksText(e.examMarks)}/${marksText(e.examMaxMarks)}",
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.bold.regular,
                    )
                    // The pill tint follows the same clamped percentage the caller computed.
                    KitPill(text = "$pct%", tint = pctTint(pct))
                } else {
                    KitPill(text = stringResource(Res.string.st_results_absent), tint = KitTints.blue)
                }
            }
        }
        AnimatedVisibility(
            visible = open,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {
            // Blank remarks, including whitespace-only ones, are replaced by the "no remark" text
            // so the expanded panel is never empty.
            Text(
                e.remarks.ifBlank { stringResource(Res.string.st_results_no_remark) },
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(LorrizaAppTheme.colors.surfaceVariant)
                    .padding(10.dp),
            )
        }
    }
}
