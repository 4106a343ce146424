/*
 * Renders a learner's course screen from a StudentCoursesUiState and sends every user action to a
 * StudentCoursesInterActor. StudentCoursesScreen chooses between a loading skeleton, a load error
 * and a lazy grid, depending on whether data is present. The grid holds an optional continue card,
 * a purchased-courses heading with its cards, an optional explore section and an end note.
 * Headings and single-row items span the full width through the full helper. ContinueCard,
 * MyCourseCard and ExploreCard each draw one course from its DTO plus a click callback, so all
 * navigation goes through openCourse with the course id.
 */
package ui.courses.learner.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.PlayLesson
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.ExploreCourseDto
import data.network.dto.MyCourseDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cq_continue
import lorriza.composeapp.generated.resources.cq_cert_at_100
import lorriza.composeapp.generated.resources.cq_not_started
import lorriza.composeapp.generated.resources.cq_watch_free
import lorriza.composeapp.generated.resources.academy_title
import lorriza.composeapp.generated.resources.courses_title
import lorriza.composeapp.generated.resources.courses_done
import lorriza.composeapp.generated.resources.courses_empty
import lorriza.composeapp.generated.resources.courses_explore
import lorriza.composeapp.generated.resources.courses_my_courses
import lorriza.composeapp.generated.resources.courses_lessons_count
import lorriza.composeapp.generated.resources.courses_previews_count
import lorriza.composeapp.generated.resources.courses_progress_short
import lorriza.composeapp.generated.resources.courses_paused
import lorriza.composeapp.generated.resources.courses_until
import lorriza.composeapp.generated.resources.courses_ask_institute
import ui.common.DisposableEffectOnResume
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.courses.common.CourseCard
import ui.courses.common.CourseLoadError
import ui.courses.common.CourseMeta
import ui.courses.common.CourseMetaRow
import ui.courses.common.CoverChip
import ui.courses.common.formatDay
import ui.courses.common.formatLength
import ui.kit.KitEmpty
import ui.kit.KitEndNote
import ui.kit.KitPill
import ui.kit.KitPulseDot
import ui.kit.KitProgressBar
import ui.kit.KitRing
import ui.kit.KitListHeading
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.kit.rememberFill
import ui.theme.LorrizaAppTheme

/**
 * قائمة دورات الطالب: بطاقة متابعة أعلى القائمة، ثم الدورات المشتراة
 * بأشرطة تقدّم وأوسمة، ثم قسم "استكشف المزيد".
 */
@Composable
fun StudentCoursesScreen(
    uiState: StudentCoursesUiState,
    interActor: StudentCoursesInterActor
) {
    // Refresh is requested through DisposableEffectOnResume. Because the branches below test data
    // == null first, a list that is already loaded stays on screen while the refresh runs.
    DisposableEffectOnResume { interActor.refresh() }

    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            // Team users get the academy title and everyone else gets the courses title. Only the
            // top bar text differs.
            val title = if (uiState.isTeam) {
                stringResource(Res.string.academy_title)
            } else {
                stringResource(Res.string.courses_title)
            }
            KitTopBar(title = title, onBack = interActor::backPress)

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                val data = uiState.data
                // Branch order matters. The skeleton and the error show only while no data exists,
                // and any non-null data shows the grid even if isLoading or loadError is also set.
                // When data is null, nothing is loading and no error exists, the box renders
                // nothing.
                when {
                    data == null && uiState.isLoading ->
                        LoadingSkeleton(count = 3, kind = SkeletonKind.Cards)
                    data == null && uiState.loadError != null ->
                        CourseLoadError(uiState.loadError, interActor::refresh)
                    data != null -> LazyVerticalGrid(
                        // أعمدة تكيفية بعرض أدنى 300dp ضمن صفحة أقصى عرضها 980dp.
                        columns = GridCells.Adaptive(minSize = 300.dp),
                        modifier = Modifier.pageWidth(980.dp).fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The continue candidate is the unpaused course with the newest
                        // lastActivityAt, where a null activity time counts as 0. A course
                        // qualifies when it has zero lessons or fewer completed lessons than its
                        // total. Example: A at 500, B with null activity, and C at 900 but 10/10
                        // done gives A, because C is excluded and B's 0 is below 500. When nothing
                        // qualifies, also is skipped and no continue item is added.
                        val d = data

                        // متابعة — أحدث دورة نشاطاً غير مكتملة وغير موقوفة.
                        val current = d.myCourses
                            .filter { it.lessonCount == 0 || it.completedLessons < it.lessonCount }
                            .filter { !it.paused }
                            .maxByOrNull { it.lastActivityAt ?: 0L }
                            ?.also { current -> full("continue") {
                                // Tapping the continue card opens the same course id that the
                                // matching card further down opens.
                                ContinueCard(current) {
                                    interActor.openCourse(current.courseId)
                                }
                            } }

                        // دوراتي
                        full("my-h") {
                            // The heading appends the purchased-course count after a separator.
                            // For example, three courses give the localized title followed by " ·
                            // 3".
                            KitListHeading(
                                text = stringResource(Res.string.courses_my_courses) +
                                    " · " + d.myCourses.size
                            )
                        }
                        // The empty state is added as its own full-width item. The items call that
                        // follows then adds nothing for an empty list.
                        if (d.myCourses.isEmpty()) {
                            full("my-empty") {
                                KitEmpty(title = stringResource(Res.string.courses_empty))
                            }
                        }
                        // The "m" and "e" key prefixes keep a course id that appears in both lists
                        // from producing the same grid key. The first() call inside the item
                        // lambda runs only when the list has at least one element, since items
                        // creates no cells for an empty list.
                        items(
                            items = d.myCourses,
                            key = { "m" + it.courseId }
                        ) { course ->
                            MyCourseCard(
                                course = course,
                                isFirst = course == d.myCourses.first(),
                                onClick = { interActor.openCourse(course.courseId) }
                            )
                        }

                        // استكشف المزيد
                        if (d.explore.isNotEmpty()) {
                            // The explore heading and cards appear only when explore has entries,
                            // so this section has no empty message.
                            full("ex-h") {
                                KitListHeading(
                                    text = stringResource(Res.string.courses_explore)
                                )
                            }
                            items(
                                items = d.explore,
                                key = { "e" + it.courseId }
                            ) { course ->
                                ExploreCard(
                                    course = course,
                                    onClick = { interActor.openCourse(course.courseId) }
                                )
                            }
                        }

                        // The end note is always the last grid item, whichever sections appear
                        // above it.
                        full("end") {
                            KitEndNote()
                        }
                    }
                }
            }
        }
    }
}

/** عنصر يمتد على كامل عرض الشبكة. */
private fun LazyGridScope.full(key: String, content: @Composable () -> Unit) {
    // maxLineSpan makes the item fill the whole row, whatever column count GridCells.Adaptive
    // chose for the current width. The key passed here shares the grid's key space with the
    // prefixed course keys.
    item(key = key, span = { GridItemSpan(maxLineSpan) }) {
        content()
    }
}

/** بطاقة المتابعة العلوية. */
@Composable
private fun ContinueCard(course: MyCourseDto, onClick: () -> Unit) {
    // clip comes before background and clickable so the fill and the touch feedback follow the
    // rounded corners. padding comes after clickable so the padded margin is also tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(LorrizaAppTheme.colors.primaryContainer)
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The ring shows progressPct as given, at 64dp, with an empty second argument.
        KitRing(course.progressPct, "", size = 64.dp)
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 14.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The pulse dot and the continue label share playGreen.
                KitPulseDot(color = LorrizaAppTheme.colors.playGreen)
                Spacer(Modifier.width(6.dp))
                Text(
                    text = stringResource(Res.string.cq_continue),
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                    color = LorrizaAppTheme.colors.playGreen
                )
            }
            Text(
                text = course.title,
                style = LorrizaAppTheme.textStyles.bold.large,
                color = LorrizaAppTheme.colors.onPrimaryContainer,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // The short progress string takes completed lessons, total lessons and a percent
            // string. For example, 4, 10 and "40%".
            Text(
                text = stringResource(
                    Res.string.courses_progress_short,
                    course.completedLessons,
                    course.lessonCount,
                    "${course.progressPct}%"
                ),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.onPrimaryContainer
            )
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = LorrizaAppTheme.colors.onPrimaryContainer
        )
    }
}

/** بطاقة دورة مشتراة. */
@Composable
private fun MyCourseCard(
    course: MyCourseDto,
    isFirst: Boolean,
    onClick: () -> Unit
) {
    // A course counts as done only when it has at least one lesson and completedLessons reaches
    // lessonCount. 10/10 and 12/10 are done, while 0/0 is not.
    val done = course.lessonCount > 0 && course.completedLessons >= course.lessonCount
    // progressPct is clamped to 0..100 before scaling to a fraction. So 45 gives 0.45, 140 gives
    // 1.0 and -5 gives 0.
    val fill = rememberFill(course.progressPct.coerceIn(0, 100) / 100f)
    CourseCard(
        title = course.title,
        coverUrl = course.coverUrl,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        cover = {
            CoverChip(
                text = when {
                    // Done is checked first, so a finished course shows the done label with a
                    // check icon even if progressPct is 0. Otherwise 0 shows not started and any
                    // other value shows the percent. trim strips whitespace around the done
                    // string.
                    done -> stringResource(Res.string.courses_done).trim()
                    course.progressPct == 0 -> stringResource(Res.string.cq_not_started)
                    else -> "${course.progressPct}%"
                },
                modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                icon = if (done) Icons.Filled.CheckCircle else null
            )
        },
        body = {
            KitProgressBar(
                progress = fill,
                color = if (done || course.progressPct > 0) {
                    // The bar turns green once the course is done or has any progress. A 0% course
                    // that is not done gets the faint overlay colour.
                    LorrizaAppTheme.colors.playGreen
                } else {
                    LorrizaAppTheme.colors.overlayDark10
                },
                modifier = Modifier.padding(top = 10.dp),
                height = 6.dp
            )
            CourseMetaRow(modifier = Modifier.padding(top = 8.dp)) {
                CourseMeta(
                    icon = Icons.Filled.PlayLesson,
                    text = stringResource(Res.string.courses_lessons_count, course.lessonCount)
                )
                // The duration entry is left out when durationSec is zero or negative.
                if (course.durationSec > 0) {
                    CourseMeta(
                        icon = Icons.Filled.Schedule,
                        text = formatLength(course.durationSec)
                    )
                }
                // شارة الشهادة على أول دورة في القائمة ما لم تكتمل.
                if (isFirst && !done) {
                    CourseMeta(
                        icon = Icons.Filled.CheckCircle,
                        text = stringResource(Res.string.cq_cert_at_100)
                    )
                }
            }
            if (course.paused) {
                // A paused course shows only the red paused pill, even when it has an expiry. The
                // blue until-date pill appears only for unpaused courses with a non-null
                // expiresAt.
                KitPill(
                    text = stringResource(Res.string.courses_paused),
                    tint = KitTints.red,
                    icon = Icons.Filled.PauseCircle,
                    modifier = Modifier.padding(top = 8.dp)
                )
            } else if (course.expiresAt != null) {
                KitPill(
                    text = stringResource(
                        Res.string.courses_until,
                        formatDay(course.expiresAt)
                    ),
                    tint = KitTints.blue,
                    icon = Icons.Filled.Event,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        }
    )
}

/** بطاقة دورة في قسم الاستكشاف. */
@Composable
private fun ExploreCard(
    course: ExploreCourseDto,
    onClick: () -> Unit
) {
    // Unlike MyCourseCard, this card shows no progress. It puts an optional duration chip on the
    // cover and always ends with the lock notice asking the user to contact the institute.
    CourseCard(
        title = course.title,
        coverUrl = course.coverUrl,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        cover = {
            if (course.durationSec > 0) {
                // This chip sits bottom-end, while the progress chip on purchased cards sits
                // top-end.
                CoverChip(
                    text = formatLength(course.durationSec),
                    modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp)
                )
            }
        },
        body = {
            val subtitle = course.subtitle
            if (!subtitle.isNullOrBlank()) {
                // Copying subtitle into a local lets the isNullOrBlank check smart-cast it to
                // non-null. A null or blank subtitle adds no text and no spacing.
                Text(
                    text = subtitle,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorLight,
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            CourseMetaRow(modifier = Modifier.padding(top = 8.dp)) {
                CourseMeta(
                    icon = Icons.Filled.PlayLesson,
                    text = stringResource(Res.string.courses_lessons_count, course.lessonCount)
                )
                // عدد المعاينات المجانية المتاحة.
                if (course.previewCount > 0) {
                    // The previews pill sits in the same meta row as the lesson count and appears
                    // only when previewCount is positive.
                    KitPill(
                        text = stringResource(
                            Res.string.courses_previews_count,
                            course.previewCount
                        ),
                        tint = KitTints.blue,
                        icon = Icons.Filled.Visibility
                    )
                }
            }
            if (course.previewCount > 0) {
                // The watch-free line is plain text with no click handler of its own, so a tap on
                // it goes to the card's onClick.
                Text(
                    text = stringResource(Res.string.cq_watch_free) + " →",
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = LorrizaAppTheme.colors.primary,
                    modifier = Modifier.padding(top = 10.dp)
                )
            }
            CourseMeta(
                icon = Icons.Filled.Lock,
                text = stringResource(Res.string.courses_ask_institute),
                modifier = Modifier.padding(top = 8.dp)
            )
        }
    )
}
