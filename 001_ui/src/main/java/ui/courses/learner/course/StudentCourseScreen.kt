/*
 * Shows one course to a student. The route form reads the navigation arguments, or an empty saved
 * state when there are none, and asks Koin for a StudentCourseViewModel built from them. It then
 * hands the collected uiState and the interActor to the stateless screen. State flows down from
 * the ViewModel and every tap goes back up through interActor, so the composables keep no state of
 * their own. LessonRow draws a single lesson line.
 */
package ui.courses.learner.course

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.savedstate.savedState
import data.network.dto.StudentLessonDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_about
import lorriza.composeapp.generated.resources.courses_continue
import lorriza.composeapp.generated.resources.courses_lessons_count
import lorriza.composeapp.generated.resources.courses_share_certificate
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.common.DisposableEffectOnResume
import ui.courses.common.CourseLoadError
import ui.kit.KitProgressBar
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/** The route's form: the course named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun StudentCourseScreen() {
    // Covers both a missing nav entry and an entry without arguments, so the Koin factory always
    // receives a non-null saved state.
    val args = currentNavEntry()?.arguments ?: savedState()
    // koinViewModel ties the instance to the current ViewModel store owner, so recompositions
    // reuse the same ViewModel and do not rebuild it from args.
    val viewModel = koinViewModel<StudentCourseViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentCourseScreen(uiState, viewModel.interActor)
}

/**
 * A student's course: progress, the lesson to continue, the about text on demand, the certificate
 * when ready, and every section's lessons with their state.
 */
@Composable
fun StudentCourseScreen(uiState: StudentCourseUiState, interActor: StudentCourseInterActor) {
    // The same RefreshAction also serves as the retry of the load error below, so a resume and a
    // retry both reload the same way.
    DisposableEffectOnResume(RefreshAction(interActor))
    val course = uiState.course
    Column(Modifier.fillMaxSize()) {
        KitTopBar(title = course?.title.orEmpty(), onBack = BackPressAction(interActor), subtitle = course?.subtitle)
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when {
                // The error wins over the spinner only while no course is loaded. Once a course
                // exists, a later loadError is not shown and the loaded course stays on screen.
                course == null && uiState.loadError != null -> CourseLoadError(uiState.loadError, RefreshAction(interActor))
                course == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    item {
                        Column(Modifier.fillMaxWidth().padding(16.dp)) {
                            // The total comes from uiState.lessons, not from the lessons summed
                            // over course.sections. For example, 3 completed of 12 at 25% reads
                            // "3/12 · 25%".
                            Text(
                                "${course.completedLessons}/${uiState.lessons.size} · ${course.progressPct}%",
                                color = LorrizaAppTheme.colors.textColorMedium,
                            )
                            // progressPct is a percentage, so dividing by 100f gives the bar's
                            // 0..1 fraction. For example, 25 becomes 0.25.
                            KitProgressBar(progress = course.progressPct / 100f, modifier = Modifier.fillMaxWidth())
                            Row {
                                // The continue button appears only when the state names a next
                                // lesson.
                                uiState.continueLesson?.let { next ->
                                    TextButton(onClick = { interActor.openLesson(next) }) {
                                        Text(stringResource(Res.string.courses_continue) + " · " + next.title)
                                    }
                                }
                                TextButton(onClick = interActor::toggleAbout) { Text(stringResource(Res.string.courses_about)) }
                                if (course.certificateReady) {
                                    // The button is disabled while a share is in flight, so a
                                    // second tap cannot start another one.
                                    TextButton(onClick = ShareCertificateAction(interActor), enabled = !uiState.isSharingCertificate) {
                                        // When a certificate code is present it is appended after
                                        // " · ". Otherwise only the label shows.
                                        Text(stringResource(Res.string.courses_share_certificate) + (course.certificateCode?.let { " · $it" } ?: ""))
                                    }
                                }
                            }
                            // A null description shows as empty text while the about section is
                            // open.
                            if (uiState.showAbout) Text(course.description.orEmpty(), color = LorrizaAppTheme.colors.textColorDark)
                        }
                    }
                    // Each section adds a header item keyed "s<id>" plus one item per lesson keyed
                    // "l<id>". The prefixes keep the two kinds of key apart, but LazyColumn keys
                    // must be unique, so lessonIds must not repeat across sections.
                    course.sections.forEach { section ->
                        item(key = "s${section.sectionId}") {
                            Text(
                                section.title + " · " + stringResource(Res.string.courses_lessons_count, section.lessons.size),
                                Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                style = LorrizaAppTheme.textStyles.semiBold.regular,
                            )
                        }
                        items(section.lessons, key = { "l${it.lessonId}" }) { lesson -> LessonRow(lesson, interActor) }
                    }
                }
            }
        }
    }
}

@Composable
private fun LessonRow(lesson: StudentLessonDto, interActor: StudentCourseInterActor) {
    // The whole row opens the lesson whatever its state. Any blocking of locked lessons is left to
    // interActor.openLesson.
    Row(
        Modifier.fillMaxWidth().clickable { interActor.openLesson(lesson) }.padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(if (lesson.completed) "✓" else "•", Modifier.padding(end = 8.dp), color = LorrizaAppTheme.colors.primary)
        Text(lesson.title, Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorDark)
        // The state is appended only when it is not "open". For example, type "video" with state
        // "locked" reads "video · locked".
        Text(lesson.type + if (lesson.state != "open") " · " + lesson.state else "", color = LorrizaAppTheme.colors.textColorLight)
    }
}
