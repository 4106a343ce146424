package ui.courses.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayLesson
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.runtime.Composable
import data.network.dto.CourseDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_lessons_count
import lorriza.composeapp.generated.resources.courses_menu
import ui.common.LorrizaMenuDialog
import ui.courses.common.CourseMeta
import ui.courses.common.formatLength

/**
 * Declared on RowScope, so it can only be called inside a Row; when the guard below returns, it
 * draws nothing at all.
 */
@Composable
internal fun RowScope.CourseTopBarMenu(
    course: CourseDto?,
    uiState: CourseDetailUiState,
    interActor: CourseDetailInterActor,
) {
    // The menu is only shown when a course is loaded and the user may act on it
    if (course == null || !(uiState.canManage || uiState.canDelete)) return
    // Both permission flags are passed on, and by this point at least one of them is true because
    // of the check above.
    val options = courseMenuOptions(course, uiState.canManage, uiState.canDelete, interActor)
    LorrizaMenuDialog(
        menuTitle = stringResource(Res.string.courses_menu),
        options = options,
    )
}

@Composable
private fun CourseLessonMeta(course: CourseDto) {
    // The lesson count is always shown, even when it is zero.
    CourseMeta(Icons.Filled.PlayLesson, stringResource(Res.string.courses_lessons_count, course.lessonCount))
    // Duration is added only when it is positive, so a course with durationSec 0 shows just its
    // lesson count.
    if (course.durationSec > 0) CourseMeta(Icons.Filled.Schedule, formatLength(course.durationSec))
}

internal fun setCourseStatus(interActor: CourseDetailInterActor, on: Boolean) {
    // Maps the switch to a status string: true gives "published" and false gives "draft".
    interActor.setStatus(if (on) "published" else "draft")
}
