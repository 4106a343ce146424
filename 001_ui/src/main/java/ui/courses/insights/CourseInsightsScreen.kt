/*
 * Renders a teacher's analytics for one course from a CourseInsightsUiState and reports back,
 * refresh and quiz-expand taps to a CourseInsightsInterActor. The screen shows a loading skeleton,
 * an error with retry, or the loaded content, and the choice depends first on whether data is
 * present, so loaded data stays on screen while a reload runs. Loaded content is a lazy list: a
 * summary card, an advice card that names the weakest lesson, and then the lessons, grouped into
 * runs that share a section title and laid out as a grid. Which quizzes are expanded is kept in
 * uiState.openQuizzes; LessonRow only reads it and reports taps through onToggle.
 */
package ui.courses.insights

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.network.dto.CourseInsightsDto
import data.network.dto.LessonInsightDto

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cq_insights_dropoff_advice
import lorriza.composeapp.generated.resources.courses_insights_avg_progress
import lorriza.composeapp.generated.resources.courses_insights_finished
import lorriza.composeapp.generated.resources.courses_insights_hardest
import lorriza.composeapp.generated.resources.courses_insights_lesson_line
import lorriza.composeapp.generated.resources.courses_insights_question_line
import lorriza.composeapp.generated.resources.courses_insights_quiz_line
import lorriza.composeapp.generated.resources.courses_insights_started
import lorriza.composeapp.generated.resources.courses_insights_stop_at
import lorriza.composeapp.generated.resources.courses_insights_title
import lorriza.composeapp.generated.resources.courses_insights_watched

import ui.common.DisposableEffectOnResume
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.courses.common.CourseLoadError
import ui.courses.common.CourseSectionTitle
import ui.courses.common.formatClock
import ui.courses.common.lessonTypeIcon
import ui.kit.KitIconSquare
import ui.kit.KitProgressBar
import ui.kit.KitStatRow
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

import utils.lorrizaBorder

// Аналітика курсу для викладача: зведення по всіх учнях, найслабший урок
// і поведінка учнів на кожному уроці.
@Composable
fun CourseInsightsScreen(uiState: CourseInsightsUiState, interActor: CourseInsightsInterActor) {
    // Passes refresh to DisposableEffectOnResume; the same call is also the retry action of the
    // load error view below.
    DisposableEffectOnResume { interActor.refresh() }
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // A blank course title is turned into null, so the top bar gets no subtitle rather
            // than an empty one.
            KitTopBar(
                title = stringResource(Res.string.courses_insights_title),
                onBack = { interActor.backPress() },
                subtitle = uiState.courseTitle.ifBlank { null }
            )
            // weight(1f) gives this area all the height left under the top bar.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                val data = uiState.data
                // Branch order matters: once data is present it wins over both isLoading and
                // loadError, so a reload or a failed refresh does not replace the list. When data
                // is null, nothing is loading and loadError is null, no branch matches and the
                // area stays empty.
                when {
                    data == null && uiState.isLoading -> LoadingSkeleton(kind = SkeletonKind.Cards)
                    data == null && uiState.loadError != null ->
                        CourseLoadError(uiState.loadError) { interActor.refresh() }
                    data != null -> {
                        // The column count is read once here and used both by gridItems and by the
                        // lesson padding below.
                        val cols = LocalListColumns.current
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                            LazyColumn(
                                modifier = Modifier.pageWidth(720.dp).fillMaxWidth().padding(horizontal = 16.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Every item has a stable key. The section and lesson keys are
                                // built from lessonId, so they stay unique as long as lesson ids
                                // are unique in the response.
                                item(key = "top_space") { Spacer(Modifier.height(4.dp)) }
                                item(key = "summary") { Summary(data) }
                                // When no student has started, this hint replaces the advice card,
                                // but the summary and the lesson list are still shown.
                                if (data.studentsStarted == 0) {
                                    item(key = "empty") { Text("Учні ще не дійшли до перегляду уроків") }
                                } else {
                                    // Найважчий урок — з найнижчою
                                    // завершеністю серед розпочатих.
                                    val lowest = data.lessons
                                        .filter { it.started > 0 }
                                        .minByOrNull { it.completed.toFloat() / it.started }
                                    // Lessons with started == 0 are filtered out first, so the
                                    // ratio never divides by zero. If no lesson has any starts,
                                    // lowest is null and no card is added. Example: 3 of 10 and 2
                                    // of 4 give 0.3 and 0.5, so the first lesson is named. On a
                                    // tie minByOrNull keeps the earlier lesson.
                                    if (lowest != null) item(key = "dropoff_advice") {
                                        KitTalkCard(
                                            listOf(stringResource(Res.string.cq_insights_dropoff_advice, lowest.title))
                                        )
                                    }
                                }
                                // Уроки групуємо по розділах (порядок
                                // відповіді збережено) — заголовок секції
                                // на перший урок кожному блоку.
                                val groups = mutableListOf<MutableList<LessonInsightDto>>()
                                // Only neighbouring lessons merge. Section titles A, A, B, A give
                                // three groups, A(2), B(1) and A(1), so a section that appears
                                // again gets a second header.
                                for (l in data.lessons) {
                                    // Each lesson is compared with the first lesson of the latest
                                    // group, and a different title starts a new group.
                                    if (groups.lastOrNull()?.firstOrNull()?.sectionTitle == l.sectionTitle) {
                                        groups.last().add(l)
                                    } else {
                                        groups.add(mutableListOf(l))
                                    }
                                }
                                groups.forEach { lessons ->
                                    val section = lessons.first()
                                    // The header key uses the first lesson's id rather than the
                                    // title, so repeated section titles do not collide as keys.
                                    item(key = "section-${section.lessonId}") {
                                        CourseSectionTitle(
                                            section.sectionTitle,
                                            null,
                                            Modifier.padding(top = 8.dp)
                                        )
                                    }
                                    // Each group goes to gridItems on its own, so a section never
                                    // shares a grid row with the next one. The 6 dp side padding
                                    // applies only when more than one column is used.
                                    gridItems(lessons, key = { "lesson-${it.lessonId}" }, columns = cols) { lesson ->
                                        Box(Modifier.padding(horizontal = if (cols > 1) 6.dp else 0.dp)) {
                                            // The open state is looked up in uiState.openQuizzes
                                            // by lesson id. toggleQuiz only reports the tap, and
                                            // the row shows the change when a new uiState comes
                                            // in.
                                            LessonRow(
                                                lesson = lesson,
                                                studentsStarted = data.studentsStarted,
                                                open = lesson.lessonId in uiState.openQuizzes,
                                                onToggle = { interActor.toggleQuiz(lesson.lessonId) }
                                            )
                                        }
                                    }
                                }
                                item(key = "end") { Spacer(Modifier.height(16.dp)) }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows three course-wide figures in one card as value/label pairs through KitStatRow, with a
 * percent sign appended to the average progress.
 */
@Composable
private fun Summary(data: CourseInsightsDto) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(color = LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .padding(14.dp)
    ) {
        KitStatRow(
            listOf(
                data.studentsStarted.toString() to stringResource(Res.string.courses_insights_started),
                data.studentsFinished.toString() to stringResource(Res.string.courses_insights_finished),
                "${data.avgProgressPct}%" to stringResource(Res.string.courses_insights_avg_progress)
            )
        )
    }
}

/**
 * Builds one lesson card: a type icon and title, the start and completion counts, a completion
 * bar, optional watch stats, and optional quiz stats whose per-question list appears only while
 * open is true.
 */
@Composable
private fun LessonRow(
    lesson: LessonInsightDto,
    studentsStarted: Int,
    open: Boolean,
    onToggle: () -> Unit
) {
    // The card reacts to taps only when a quiz exists and has at least one question. A quiz with
    // no questions still shows its summary line but cannot expand.
    val clickable = lesson.quiz != null && lesson.quiz.questions.isNotEmpty()
    // The click modifier comes before padding, so taps on the padding area also toggle the quiz.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(color = LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .then(if (clickable) Modifier.clickable { onToggle() } else Modifier)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(
                icon = lessonTypeIcon(lesson.type),
                tint = KitTints.blue,
                size = 36.dp
            )
            Text(
                text = lesson.title,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f).padding(start = 12.dp)
            )
            // Шеврон лише для рядка з квізом, який можна розгорнути.
            if (clickable) {
                Icon(
                    imageVector = if (open) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                    contentDescription = null,
                    tint = LorrizaAppTheme.colors.textColorMedium
                )
            }
        }
        // The started and completed counts here belong to this lesson only and fill the two
        // placeholders of the lesson line.
        Text(
            text = stringResource(
                Res.string.courses_insights_lesson_line,
                lesson.started,
                lesson.completed
            ),
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorLight
        )
        // Смуга завершеності: < 50% — кольором «відсутній», ≥ 50% — зеленим.
        if (studentsStarted > 0) {
            // The bar divides by the course-wide studentsStarted, not by the lesson's own started
            // count, so it shows the share of all students who finished this lesson. Example: 3 of
            // 10 gives 0.3. coerceIn keeps the value in 0..1, so 12 completions over 10 students
            // draws a full bar.
            val completion = (lesson.completed.toFloat() / studentsStarted).coerceIn(0f, 1f)
            KitProgressBar(
                progress = completion,
                color = if (completion < 0.5f) LorrizaAppTheme.colors.attendanceStatusAbsent
                else LorrizaAppTheme.colors.playGreen,
                modifier = Modifier.fillMaxWidth().padding(top = 2.dp)
            )
        }
        // Середній відсоток перегляду і точка, де учні зупиняються;
        // < 50% — помаранчевим.
        lesson.avgWatchedPct?.let { avg ->
            val drop = lesson.dropOffSec
            // The stop point, formatted by formatClock, is added after a middle dot only when
            // dropOffSec is present. The whole block is skipped when avgWatchedPct is null.
            val line = stringResource(Res.string.courses_insights_watched, "$avg%") +
                (drop?.let { " · " + stringResource(Res.string.courses_insights_stop_at, formatClock(it)) } ?: "")
            Text(
                text = line,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = if (avg < 50) LorrizaAppTheme.colors.playOrange else LorrizaAppTheme.colors.textColorLight
            )
        }
        // When avgBestPct is missing, an em dash is printed in place of a percentage.
        lesson.quiz?.let { q ->
            Text(
                text = stringResource(
                    Res.string.courses_insights_quiz_line,
                    q.students,
                    q.passed,
                    q.avgBestPct?.let { "$it%" } ?: "—"
                ),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight
            )
            // For sorting, a null correctPct counts as 101, so it comes after every real
            // percentage. For colouring it counts as 100, so it never gets the warning colour.
            // Example: 40, null, 75 sorts to 40, 75, null, and only 40 is highlighted. sortedBy is
            // stable, so equal values keep their response order.
            if (open) {
                // Each question line is the formatted stat and answer count, two spaces, and the
                // question text, cut off after three lines.
                Text(
                    text = stringResource(Res.string.courses_insights_hardest),
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                    color = LorrizaAppTheme.colors.textColorDark,
                    modifier = Modifier.padding(top = 4.dp)
                )
                // Найскладніше — зверху.
                q.questions.sortedBy { it.correctPct ?: 101 }.forEach { qq ->
                    Text(
                        text = stringResource(
                            Res.string.courses_insights_question_line,
                            qq.correctPct?.let { "$it%" } ?: "—",
                            qq.answered
                        ) + "  " + qq.question,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = if ((qq.correctPct ?: 100) < 50) LorrizaAppTheme.colors.attendanceStatusAbsent
                        else LorrizaAppTheme.colors.textColorDark,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
