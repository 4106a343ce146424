/*
 * Renders the student's exams screen from StudentExamsUiState and forwards the back, result-card
 * and certificate taps to the interActor. The body is a skeleton, an empty state, or a list,
 * depending on loading and on whether there are results and upcoming exams. The list splits
 * upcoming exams and results into those with a series and those without. Items with a series are
 * grouped into one card per series, and the rest get one card each. Private ExamLine gives every
 * card the same row: title and detail on the left, a value on the right.
 */
package ui.studentApp.exams

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.certificates
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.no_records
import lorriza.composeapp.generated.resources.result_card
import lorriza.composeapp.generated.resources.student_app_no_exam_records
import lorriza.composeapp.generated.resources.upcoming
import ui.common.AppCard
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * Stateless screen of the student's exams: the upcoming exams, then the results (by series, then
 * the standalone ones) with marks, grade and parts; the top bar offers the result card (when a series has one) and the
 * certificates (when there are any).
 */
@Composable
fun StudentExamsScreen(uiState: StudentExamsUiState, interActor: StudentExamsInterActor) {
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.exams),
                onBack = { interActor.onBackPress() },
                actions = {
                    if (uiState.resultCardSeriesId != null) {
                        // Shown only when a series has a result card; disabled while
                        // resultCardMaking is true, so repeated taps cannot start it twice.
                        TextButton(onClick = { interActor.openResultCard() }, enabled = !uiState.resultCardMaking) {
                            Text(stringResource(Res.string.result_card), color = LorrizaAppTheme.colors.primary)
                        }
                    }
                    if (uiState.certificateCount > 0) {
                        // The label carries the count, e.g. "Certificates (3)"; the button is
                        // hidden at zero.
                        TextButton(onClick = { interActor.openCertificates() }) {
                            Text("${stringResource(Res.string.certificates)} (${uiState.certificateCount})", color = LorrizaAppTheme.colors.primary)
                        }
                    }
                }
            )
            // weight(1f) gives the body only the height left under the top bar.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                when {
                    // The skeleton checks only results, so while loading with upcoming exams but
                    // no results it still shows the skeleton instead of the upcoming list.
                    uiState.isLoading && uiState.exams.isEmpty() -> LoadingSkeleton()
                    // The empty state needs both lists empty; a student with only upcoming exams
                    // still gets the list.
                    uiState.exams.isEmpty() && uiState.upcomingExams.isEmpty() -> EmptyState(
                        title = stringResource(Res.string.no_records),
                        description = stringResource(Res.string.student_app_no_exam_records)
                    )
                    else -> LazyColumn(
                        modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Upcoming exams of a series share one card; the others get a card each.
                        val (upcomingInSeries, upcomingAlone) = uiState.upcomingExams.partition { it.seriesName != null }
                        // Upcoming exams are grouped by series name, so two series with the same
                        // name share one card. Every key carries a prefix ("us_", "u_", "rs_",
                        // "e_") so keys from different groups do not collide in the one
                        // LazyColumn.
                        items(upcomingInSeries.groupBy { it.seriesName.orEmpty() }.entries.toList(), key = { "us_${it.key}" }) {
                            ComposableSingletonsStudentExamsScreen.upcomingSeriesCard(it)
                        }
                        items(upcomingAlone, key = { "u_${it.examContainerId}" }) {
                            ComposableSingletonsStudentExamsScreen.upcomingExamCard(it)
                        }
                        // Results of a series share one card; the standalone results follow under their label.
                        val (inSeries, alone) = uiState.exams.partition { it.seriesId != null }
                        // The !! holds because the partition above kept only items with a
                        // seriesId. Grouping by the id with its name keeps two series of the same
                        // name apart, and the card header shows the name.
                        items(inSeries.groupBy { it.seriesId!! to it.seriesName.orEmpty() }.entries.toList(), key = { "rs_${it.key.first}" }) {
                            ComposableSingletonsStudentExamsScreen.seriesResultCard(it)
                        }
                        // The label is shown only when both kinds exist, to separate the
                        // standalone results from the series cards above; with only standalone
                        // results no label is drawn.
                        if (alone.isNotEmpty() && inSeries.isNotEmpty()) {
                            item("standalone", content = ComposableSingletonsStudentExamsScreen.standaloneLabel)
                        }
                        items(alone, key = { "e_${it.examId}" }) {
                            ComposableSingletonsStudentExamsScreen.examResultCard(it)
                        }
                        // A fixed trailing item at the end of the list.
                        item("end", content = ComposableSingletonsStudentExamsScreen.endSpacer)
                    }
                }
            }
        }
    }
}

/**
 * Upcoming exams have no marks yet, so the right side shows only the maximum, e.g. "/ 50", and the
 * detail joins date and batch with " · ".
 */
@Composable
internal fun UpcomingSeriesCard(seriesName: String, exams: List<UpcomingExamDisplayItem>, modifier: Modifier = Modifier) {
    AppCard(modifier = modifier) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Text(seriesName, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
            exams.forEach { exam ->
                ExamLine(exam.topic, listOf(exam.date, exam.batchName).joinToString(" · "), "/ ${exam.maxMarks}")
            }
        }
    }
}

/**
 * With no series header above it, the detail starts with the "upcoming" text, e.g. "Upcoming ·
 * date · batch".
 */
@Composable
internal fun UpcomingExamCard(item: UpcomingExamDisplayItem, modifier: Modifier = Modifier) {
    AppCard(modifier = modifier) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            ExamLine(item.topic, listOf(stringResource(Res.string.upcoming), item.date, item.batchName).joinToString(" · "), "/ ${item.maxMarks}")
        }
    }
}

/**
 * One series' results under its name, one ResultLine each, in the list's order.
 */
@Composable
internal fun SeriesResultCard(seriesName: String, exams: List<ExamItem>, modifier: Modifier = Modifier) {
    AppCard(modifier = modifier) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Text(seriesName, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
            exams.forEach { ResultLine(it) }
        }
    }
}

/**
 * Reuses the "exams" string as the heading over the standalone results.
 */
@Composable
internal fun StandaloneSectionLabel(modifier: Modifier = Modifier) {
    Text(stringResource(Res.string.exams), modifier, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.semiBold.small)
}

@Composable
internal fun ExamResultCard(exam: ExamItem, modifier: Modifier = Modifier) {
    AppCard(modifier = modifier) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) { ResultLine(exam) }
    }
}

/** One result: marks and grade when present, "absent" otherwise, with the parts, missing parts and remarks under it. */
@Composable
private fun ResultLine(exam: ExamItem) {
    // listOfNotNull drops the null fields before joining, e.g. date d, batch B, no parts, missing
    // or remarks gives "d · B". A present exam shows "45 / 50  A", or just "45 / 50" when grade is
    // null.
    ExamLine(
        title = exam.topic,
        detail = listOfNotNull(exam.date, exam.batchName, exam.partsLine, exam.missing, exam.remarks).joinToString(" · "),
        value = if (exam.isPresent) listOfNotNull("${exam.marks} / ${exam.maxMarks}", exam.grade).joinToString("  ")
        else stringResource(Res.string.absent)
    )
}

/**
 * weight(1f) lets the text column take the width left after the value, so the value sits at the
 * row's end and long titles wrap instead of pushing it off.
 */
@Composable
private fun ExamLine(title: String, detail: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
            Text(detail, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
        Text(value, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}
