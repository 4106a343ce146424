/*
 * Renders one student's exam results and homework as a Compose screen. The screen is driven
 * entirely by a StudentWorkUiState and reports every user action through a StudentWorkInterActor.
 * uiState.part picks the branch: a stats card or an empty-state card comes first, then the rows.
 * Exams are grouped into rounds by StudentWorkRules, each with a rounded average, and one row is
 * flagged as best. Helper composables turn the lists into KitStat tiles and format marks,
 * percentages, dates and homework status, while a non-null homeworkDraft adds a sheet on top.
 */
package ui.student.work

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import kotlin.math.round
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.exam_title
import lorriza.composeapp.generated.resources.sw_absent
import lorriza.composeapp.generated.resources.sw_best
import lorriza.composeapp.generated.resources.sw_done
import lorriza.composeapp.generated.resources.sw_due
import lorriza.composeapp.generated.resources.sw_exam_none
import lorriza.composeapp.generated.resources.sw_hw_none
import lorriza.composeapp.generated.resources.sw_not_checked
import lorriza.composeapp.generated.resources.sw_other_tests
import lorriza.composeapp.generated.resources.sw_round_avg
import lorriza.composeapp.generated.resources.sw_stat_average
import lorriza.composeapp.generated.resources.sw_stat_not_done
import lorriza.composeapp.generated.resources.wl_did_not
import lorriza.composeapp.generated.resources.work_homework
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitStat
import ui.kit.KitStats
import ui.kit.KitStatTiles
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.KitSegmented
import ui.kit.KitListHeading
import ui.kit.cardItems
import ui.kit.dayLabel
import ui.theme.LorrizaAppTheme
import utils.getExamMarksString

/** Score percentage for an exam, or null when absent or max marks aren't positive. */
fun StudentProfileExamModel.percent(): Double? =
    if (!isPresent || examMaxMarks <= 0.0) null else examMarks / examMaxMarks * 100

/**
 * Exams and homework for one student; a segmented switch shows when more
 * than one part is available.
 */
@Composable
fun StudentWorkScreen(
    uiState: StudentWorkUiState,
    interActor: StudentWorkInterActor,
) {
    // The name is trimmed and falls back to empty when there is no student. The first name is the
    // text before the first space, or the whole name if there is no space: "Ana Ruiz" gives "Ana",
    // and an empty name gives an empty first name.
    val name = uiState.student?.name?.trim().orEmpty()
    val first = name.substringBefore(' ')
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = name,
                onBack = interActor::backPress,
            )
            // The switch depends only on parts having more than one entry; once shown, it always
            // offers both Exams and Homework, whatever parts holds.
            if (uiState.parts.size > 1) {
                val segments = listOf(
                    StudentWorkPart.Exams to stringResource(Res.string.exam_title),
                    StudentWorkPart.Homework to stringResource(Res.string.work_homework),
                )
                KitSegmented(
                    options = segments,
                    selected = uiState.part,
                    onSelect = interActor::setPart,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }

            // While loading, five skeleton rows replace the list, but the top bar and switch stay
            // visible.
            if (uiState.isLoading) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 5)
            } else {
                // weight(1f) lets the list take the height left under the top bar and switch
                // inside the Column.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentPadding = PaddingValues(bottom = 24.dp),
                ) {
                    // Any part other than Exams falls through to the homework branch.
                    if (uiState.part == StudentWorkPart.Exams) {
                        val exams = uiState.exams
                        item(key = "exam_stats") {
                            // The empty-state card is chosen by the average being null, not by the
                            // list being empty, so it matches the early return in examStats, which
                            // would otherwise produce no tiles.
                            if (StudentWorkRules.average(exams) == null) {
                                KitTalkCard(
                                    lines = listOf(
                                        stringResource(Res.string.sw_exam_none, first),
                                    ),
                                    modifier = Modifier.padding(16.dp),
                                )
                            } else {
                                KitStatTiles(
                                    stats = examStats(exams),
                                    modifier = Modifier.padding(16.dp),
                                )
                            }
                        }
                        // Only rows whose examId equals that of the exam picked by
                        // StudentWorkRules.best get the best pill.
                        val bestId = StudentWorkRules.best(exams)?.examId
                        val rounds = StudentWorkRules.rounds(exams)
                        // A heading is added when there are several groups or the group has a
                        // name, so a single unnamed group shows its rows with no heading. For
                        // example, groups ("Term 1", a) and (null, b) get the headings "Term 1"
                        // and the other-tests label, keyed round_0 and round_1.
                        rounds.forEachIndexed { i, (round, list) ->
                            if (rounds.size > 1 || round != null) {
                                item(key = "round_$i") {
                                    // With no average the hint is null and the heading shows
                                    // alone. kotlin.math.round sends ties to the even integer, so
                                    // 72.5 shows as "72%" and 73.5 as "74%".
                                    val avg = StudentWorkRules.average(list)
                                    KitListHeading(
                                        text = round ?: stringResource(Res.string.sw_other_tests),
                                        hint = avg?.let {
                                            stringResource(
                                                Res.string.sw_round_avg,
                                                "${round(it).toInt()}%",
                                            )
                                        },
                                    )
                                }
                            }
                            // LazyColumn keys must be unique across the whole list, so each examId
                            // may occur in only one row across all rounds.
                            cardItems(list, key = { "exam_" + it.examId }) { e ->
                                ExamRow(e, best = e.examId == bestId, interActor = interActor)
                            }
                        }
                    } else {
                        val homework = uiState.homework
                        item(key = "hw_stats") {
                            // Unlike exams, the homework empty state is chosen simply by the list
                            // being empty.
                            if (homework.isEmpty()) {
                                KitTalkCard(
                                    lines = listOf(
                                        stringResource(Res.string.sw_hw_none, first),
                                    ),
                                    modifier = Modifier.padding(16.dp),
                                )
                            } else {
                                KitStatTiles(
                                    stats = homeworkStats(homework),
                                    modifier = Modifier.padding(16.dp),
                                )
                            }
                        }

                        // The give-homework row sits between the stats card and the rows, and only
                        // when canGiveHomework is true.
                        if (uiState.canGiveHomework) {
                            item(key = "hw_give") { GiveHomeworkRow(first, interActor::giveHomework) }
                        }
                        // The "hw_" prefix keeps these keys apart from "hw_stats" and "hw_give" in
                        // the same list.
                        cardItems(
                            items = homework,
                            key = { "hw_" + it.homeWorkId },
                        ) { h ->
                            HomeworkRow(h, uiState.canGiveHomework, interActor)
                        }
                    }
                }
            }
        }
    }

    // The sheet is composed after the layout and outside it. It appears whenever a draft exists,
    // whatever the selected part or loading state.
    uiState.homeworkDraft?.let { draft ->
        StudentHomeworkSheet(
            draft,
            name,
            uiState.canDeleteHomework,
            uiState.today,
            interActor,
        )
    }
}

/**
 * Builds the exam tiles in order: exams sat, average, then absences only if any.
 */
@Composable
private fun examStats(exams: List<StudentProfileExamModel>): List<KitStat> = buildList {
    // Counts exams marked present; it is computed before the average check so the absent count can
    // reuse it.
    val sat = exams.count { it.isPresent }
    // An empty list is returned when there is no average, so no tile, not even the count, is
    // shown.
    val avg = StudentWorkRules.average(exams) ?: return@buildList
    add(KitStats.count(Icons.Outlined.Quiz, sat, stringResource(Res.string.exam_title)))
    // The flag is true from 75 upward and is tested on the unrounded average, so 74.6 displays as
    // "75%" yet passes false.
    add(
        KitStats.average(
            "${round(avg).toInt()}%",
            avg >= 75,
            stringResource(Res.string.sw_stat_average),
        ),
    )
    // Missed is the number of exams not marked present; 6 exams with 4 present gives an absent
    // tile of 2.
    val missed = exams.size - sat
    if (missed > 0) {
        add(KitStats.absent(missed, stringResource(Res.string.sw_absent)))
    }
}

/**
 * The done tile is always added, even at zero, while the other two appear only when their count is
 * positive.
 */
@Composable
private fun homeworkStats(homework: List<StudentProfileHomeworkModel>): List<KitStat> = buildList {
    // Status codes: 1 = done, 2 = not done, 0 = given but not checked yet.
    val done = homework.count { it.status == 1 }
    // Any status outside 0, 1 and 2 is counted in no tile.
    val notDone = homework.count { it.status == 2 }
    val given = homework.count { it.status == 0 }
    add(KitStats.present(done, stringResource(Res.string.sw_done)))
    if (notDone > 0) add(KitStats.absent(notDone, stringResource(Res.string.sw_stat_not_done)))
    if (given > 0) add(KitStats.waiting(given, stringResource(Res.string.sw_not_checked)))
}

@Composable
private fun ExamRow(
    e: StudentProfileExamModel,
    best: Boolean,
    interActor: StudentWorkInterActor,
) {
    // Tapping opens the exam by examContainerId rather than examId. clickable comes before
    // padding, so the padding is inside the touch area.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { interActor.openExam(e.examContainerId) }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(Icons.Outlined.Quiz, KitTints.pink)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = e.examTopic,
                    modifier = Modifier.weight(1f),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The pill sits after the topic, which takes the remaining width and ellipsizes on
                // one line.
                if (best) {
                    KitPill(
                        stringResource(Res.string.sw_best),
                        KitTints.green,
                        icon = Icons.Outlined.EmojiEvents,
                        modifier = Modifier.padding(start = 6.dp),
                    )
                }
            }
            // listOfNotNull drops null parts before joining, so a missing series leaves no empty
            // separator: batch "A", no series and day "Mon" give "A · Mon".
            val meta = listOfNotNull(
                e.batchName,
                e.seriesName,
                dayLabel(e.examDate),
            ).joinToString(" · ")
            Text(
                text = meta,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 1,
            )
            // Blank remarks, including whitespace only, add no line.
            if (e.remarks.isNotBlank()) {
                Text(
                    text = e.remarks,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            // An absent exam shows only the absent label, with no marks or percentage.
            if (!e.isPresent) {
                Text(
                    stringResource(Res.string.sw_absent),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                )
            } else {
                // Marks and max marks are each formatted by getExamMarksString and shown as a
                // fraction.
                Text(
                    text = "${getExamMarksString(e.examMarks)}/${getExamMarksString(e.examMaxMarks)}",
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                )
                // percent() is null when max marks are not positive, so the fraction then shows
                // without a percentage. For example, 18 of 24 gives 75.0, shown as "75%".
                e.percent()?.let {
                    Text(
                        text = "${round(it).toInt()}%",
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = LorrizaAppTheme.colors.textColorLight,
                    )
                }
            }
        }
    }
}

/**
 * One homework line: description, metadata, and a status label on the right.
 */
@Composable
private fun HomeworkRow(
    h: StudentProfileHomeworkModel,
    canChange: Boolean,
    interActor: StudentWorkInterActor,
) {
    // The row is tappable when it has a container id or the user may change homework; otherwise it
    // is disabled. The whole model is passed to openHomeworkRow.
    val hasContent = h.homeWorkContainerId != null
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = hasContent || canChange) { interActor.openHomeworkRow(h) }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(Icons.Outlined.AutoStories, KitTints.violet)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                text = h.homeWorkInfo,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The due-date part is added only when dueDate is set, wrapped in the due string
            // around its day label.
            val meta = listOfNotNull(
                h.batchName,
                h.subjectName,
                dayLabel(h.date),
                h.dueDate?.let { stringResource(Res.string.sw_due, dayLabel(it)) },
            ).joinToString(" · ")
            Text(
                text = meta,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 1,
            )
        }
        // Status 2 uses the wl_did_not text here, while the stats tile uses sw_stat_not_done.
        // Every other status, including unknown codes, shows the not-checked label in the light
        // colour.
        val (label, color) = when (h.status) {
            1 ->
                stringResource(Res.string.sw_done) to LorrizaAppTheme.colors.attendanceStatusPresent
            2 ->
                stringResource(Res.string.wl_did_not) to LorrizaAppTheme.colors.attendanceStatusAbsent
            else ->
                stringResource(Res.string.sw_not_checked) to LorrizaAppTheme.colors.textColorLight
        }
        Text(
            text = label,
            style = LorrizaAppTheme.textStyles.medium.extraSmall,
            color = color,
        )
    }
}
