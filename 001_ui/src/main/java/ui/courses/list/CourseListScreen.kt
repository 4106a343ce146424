/*
 * Draws the course list from a read-only CourseListUiState and sends every tap back through a
 * CourseListInterActor, so the composables here keep no state of their own. CourseListScreen fills
 * one lazy grid in a fixed order: an optional storage block, one full-width UploadRow per upload,
 * then a single body (an error, two skeleton cards, a first-course guide, a plain empty state, or
 * the course cards), and last a spacer. CourseRow turns one CourseDto into a card, and
 * FirstCourseGuide is the body shown to managers with no courses. UploadRow is internal and takes
 * an optional trailing slot, which this screen leaves empty.
 */
package ui.courses.list

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.OndemandVideo
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PeopleAlt
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PlayLesson
import androidx.compose.material.icons.filled.QuestionAnswer
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.network.dto.CourseDto

import org.jetbrains.compose.resources.stringResource

import repository.CourseUpload

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_captures_title
import lorriza.composeapp.generated.resources.courses_doubts_waiting
import lorriza.composeapp.generated.resources.courses_empty
import lorriza.composeapp.generated.resources.courses_empty_start
import lorriza.composeapp.generated.resources.courses_empty_step_create
import lorriza.composeapp.generated.resources.courses_empty_step_lessons
import lorriza.composeapp.generated.resources.courses_empty_step_publish
import lorriza.composeapp.generated.resources.courses_learners_count
import lorriza.composeapp.generated.resources.courses_lessons_count
import lorriza.composeapp.generated.resources.courses_menu_captures_hint
import lorriza.composeapp.generated.resources.courses_new_course
import lorriza.composeapp.generated.resources.courses_title
import lorriza.composeapp.generated.resources.courses_upload_failed
import lorriza.composeapp.generated.resources.courses_upload_keep_open
import lorriza.composeapp.generated.resources.courses_upload_progress

import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.courses.common.CourseCard
import ui.courses.common.CourseLoadError
import ui.courses.common.CourseMeta
import ui.courses.common.CourseMetaRow
import ui.courses.common.CourseStatusBadge
import ui.courses.common.CourseStorageCard
import ui.courses.common.CoverChip
import ui.courses.common.SectionNumber
import ui.courses.common.accessIcon
import ui.courses.common.accessLabel
import ui.courses.common.formatLength
import ui.kit.KitEmptyState
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitRow
import ui.kit.KitTints
import ui.kit.KitAddFab
import ui.kit.KitProgressBar
import ui.kit.KitPrimaryButton
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light

import utils.p_Sm
import utils.p_s_Sm
import utils.p_t_Es
import utils.p_t_Lg
import utils.p_t_Md
import utils.p_t_Sm
import utils.p_x_Md
import utils.lorrizaBorder

/**
 * Course list: storage summary, uploads in flight and the courses in an adaptive grid.
 * The list is refreshed whenever the screen resumes.
 */
@Composable
internal fun CourseListScreen(
    uiState: CourseListUiState,
    interActor: CourseListInterActor,
) {
    // Reloading on resume means the list is fetched again when the user returns from any screen
    // opened here, without this screen tracking what changed there.
    DisposableEffectOnResume {
        interActor.refresh()
    }
    ScreenLayout {
    Column(Modifier.fillMaxSize()) {
        KitTopBar(
            title = stringResource(Res.string.courses_title),
            onBack = interActor::backPress,
        )

        // weight(1f) gives the grid all the height left under the top bar. The Box lets the add
        // button, drawn after the grid, sit on top of it.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Adaptive(300.dp) fits as many columns as can each be at least 300dp wide. Two
            // columns need 600dp plus one medium gap, so a narrower grid shows a single column.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(300.dp),
                modifier = Modifier.fillMaxSize().p_x_Md(),
                verticalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.mediumPadding),
                horizontalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.mediumPadding),
            ) {
                // The storage block exists only when storage usage is non-null. canSeeStorage then
                // decides whether the card is clickable and whether the captures row is added
                // below it.
                uiState.storage?.let { usage ->
                    item(key = "storage", span = { GridItemSpan(maxLineSpan) }) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // When the user may not see storage, onClick is null, so the card
                            // still shows usage but is never wired to openStorage.
                            CourseStorageCard(
                                usage = usage,
                                modifier = Modifier.fillMaxWidth(),
                                onClick = if (uiState.canSeeStorage) interActor::openStorage else null,
                            )
                            if (uiState.canSeeStorage) {
                                Column(Modifier.fillMaxWidth().lorrizaBorder()) {
                                    KitRow(
                                        title = stringResource(Res.string.courses_captures_title),
                                        subtitle = stringResource(
                                            Res.string.courses_menu_captures_hint,
                                        ),
                                        leading = { KitIconSquare(Icons.Filled.PhotoCamera, KitTints.orange) },
                                        trailing = {
                                            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null)
                                        },
                                        onClick = interActor::openCaptures,
                                    )
                                }
                            }
                        }
                    }
                }

                // Keys in a lazy grid must be unique across all items, and Compose fails on
                // duplicates. The "upload-" prefix keeps upload keys apart from "storage", "empty"
                // and the other fixed keys, but two uploads with the same localId would still
                // clash.
                items(
                    uiState.uploads,
                    key = { "upload-${it.localId}" },
                    span = { GridItemSpan(maxLineSpan) },
                ) { upload -> UploadRow(upload) }

                // The order of these branches matters. An error shows only when there are no
                // courses and no load is running. If courses are already present, loadError is
                // ignored and the existing cards stay. Example: no courses, loadError set and
                // isLoading true gives skeletons, not the error.
                if (uiState.courses.isEmpty() && uiState.loadError != null && !uiState.isLoading) {
                    item(key = "error", span = { GridItemSpan(maxLineSpan) }) {
                        CourseLoadError(error = uiState.loadError, onRetry = interActor::refresh)
                    }
                } else if (uiState.courses.isEmpty() && uiState.isLoading) {
                    // The two placeholders have no full-line span, so each takes one cell: side by
                    // side in two columns, or stacked in one.
                    items(2, key = { "skeleton-$it" }) {
                        ui.courses.common.CourseCardSkeleton(Modifier.fillMaxWidth())
                    }
                } else if (uiState.courses.isEmpty() && uiState.canManage) {
                    item(key = "empty", span = { GridItemSpan(maxLineSpan) }) {
                        FirstCourseGuide(onCreate = interActor::createCourse)
                    }
                } else if (uiState.courses.isEmpty()) {
                    item(key = "empty", span = { GridItemSpan(maxLineSpan) }) {
                        KitEmptyState(
                            title = stringResource(Res.string.courses_empty),
                            icon = Icons.Filled.PeopleAlt,
                        )
                    }
                } else {
                    // Keying by courseId keeps each card's identity when the list reorders or
                    // refreshes, so courseId must be unique within the list.
                    items(uiState.courses, key = { it.courseId }) { c ->
                        CourseRow(course = c, onClick = { interActor.openCourse(c.courseId) })
                    }
                }
                // This spacer is added after every branch. The 72dp lets the last item scroll
                // clear of the floating add button.
                item(key = "fab-space", span = { GridItemSpan(maxLineSpan) }) {
                    Spacer(Modifier.height(72.dp))
                }
            }

            // Only managers get the add button, which calls the same createCourse as the guide's
            // button.
            if (uiState.canManage)
                KitAddFab(
                    text = stringResource(Res.string.courses_new_course),
                    icon = Icons.Outlined.Add,
                    onClick = interActor::createCourse,
                )
        }
    }
    }
}

/** The summary card for one course in the list. */
@Composable
private fun CourseRow(
    course: CourseDto,
    onClick: () -> Unit,
) {
    // The cover lambda places items with align, so the badge sits top-left and the duration chip
    // bottom-right over the cover image.
    CourseCard(
        modifier = Modifier.fillMaxWidth(),
        coverUrl = course.coverUrl,
        title = course.title,
        onClick = onClick,
        cover = {
            CourseStatusBadge(
                status = course.status,
                modifier = Modifier.align(Alignment.TopStart).p_Sm(),
                strongInk = true,
            )
            if (course.durationSec > 0) {
                // The chip shows only for a positive duration. A zero or negative durationSec
                // leaves the cover without it.
                CoverChip(
                    text = formatLength(course.durationSec),
                    modifier = Modifier.align(Alignment.BottomEnd).p_Sm(),
                )
            }
        },
    ) {
        // A null or blank subtitle is skipped entirely, so no empty padded line appears under the
        // title.
        if (!course.subtitle.isNullOrBlank()) {
            Text(
                text = course.subtitle,
                style = LorrizaAppTheme.textStyles.normal.small.light,
                modifier = Modifier.p_t_Es(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        CourseMetaRow(Modifier.p_t_Sm()) {
            CourseMeta(Icons.Filled.PlayLesson, stringResource(Res.string.courses_lessons_count, course.lessonCount))
            CourseMeta(Icons.Filled.People, stringResource(Res.string.courses_learners_count, course.learnerCount))
            // The access entry passes the number of batch ids along with the access type.
            // accessLabel decides how the two combine into the label text.
            CourseMeta(accessIcon(course.accessType), accessLabel(course.accessType, course.batchIds.size))
        }
        // The pending-doubts pill appears only when openDoubts is above zero.
        if (course.openDoubts > 0) {
            KitPill(
                text = stringResource(Res.string.courses_doubts_waiting, course.openDoubts),
                tint = KitTints.amber,
                icon = Icons.Filled.QuestionAnswer,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}

/**
 * Empty state for a manager with no courses yet: three numbered steps and a button that
 * creates the first course.
 */
@Composable
private fun FirstCourseGuide(onCreate: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The circle behind the icon uses the primary colour at 12% alpha, so it reads as a light
        // tint of the same hue as the icon.
        Box(
            Modifier.size(72.dp).clip(CircleShape)
                .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Filled.OndemandVideo,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = LorrizaAppTheme.colors.primary,
            )
        }
        Text(
            text = stringResource(Res.string.courses_empty_start),
            style = LorrizaAppTheme.textStyles.semiBold.large.dark,
            textAlign = TextAlign.Center,
            modifier = Modifier.p_t_Md(),
        )

        // widthIn(max = 420.dp) comes before fillMaxWidth, so the steps fill narrow screens but
        // stop at 420dp on wide ones. Example: an 800dp-wide grid gives a 420dp column, while a
        // 360dp grid gives the full 360dp.
        Column(
            Modifier.widthIn(max = 420.dp).fillMaxWidth().p_t_Md(),
            verticalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.smallPadding),
            horizontalAlignment = Alignment.Start,
        ) {
            // Steps are numbered from index + 1, so list order alone sets the shown numbers 1, 2
            // and 3. Reordering the list renumbers them.
            listOf(
                Res.string.courses_empty_step_create,
                Res.string.courses_empty_step_lessons,
                Res.string.courses_empty_step_publish,
            ).forEachIndexed { index, step ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SectionNumber(index + 1)
                    Text(
                        stringResource(step),
                        style = LorrizaAppTheme.textStyles.normal.small.dark,
                        modifier = Modifier.weight(1f).p_s_Sm(),
                    )
                }
            }
        }

        // The button's container uses the same 420dp cap as the steps above, so the button's left
        // edge lines up with theirs.
        Box(Modifier.widthIn(max = 420.dp).fillMaxWidth().p_t_Lg(), contentAlignment = Alignment.TopStart) {
            KitPrimaryButton(
                text = stringResource(Res.string.courses_new_course),
                onClick = onCreate,
            )
        }
    }
}

/** A row for an upload still in flight or failed. */
@Composable
internal fun UploadRow(
    upload: CourseUpload,
    trailing: @Composable () -> Unit = {},
) {
    // Any state other than Failed is shown as in progress, with a blue upload icon and a progress
    // bar.
    val failed = upload.state == CourseUpload.State.Failed
    Row(
        Modifier.fillMaxWidth().lorrizaBorder().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(
            icon = if (failed) Icons.Outlined.ErrorOutline else Icons.Outlined.CloudUpload,
            tint = if (failed) KitTints.red else KitTints.blue,
        )
        Column(
            Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                upload.title,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A failed upload drops the progress bar and shows only the error text below its
            // title.
            if (!failed) {
                KitProgressBar(progress = upload.progress, color = LorrizaAppTheme.colors.playBlue, height = 6.dp)
            }
            // In the failed case a null error becomes an empty argument to the message. Otherwise
            // progress is read as a fraction and truncated by toInt, so 0.456 shows as "45%",
            // followed by the keep-open hint.
            val text = when {
                failed -> stringResource(Res.string.courses_upload_failed, upload.error.orEmpty())
                else ->
                    stringResource(
                        Res.string.courses_upload_progress,
                        "${(upload.progress * 100).toInt()}%",
                    ) + " · " + stringResource(Res.string.courses_upload_keep_open)
            }
            // Two lines are allowed because the progress text plus the keep-open hint, or a long
            // error, can wrap on narrow rows.
            Text(
                text,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = if (failed) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorLight,
                maxLines = 2,
                softWrap = true,
            )
        }
        // The trailing slot is placed after the weighted column, so it sits at the row's end edge.
        // It draws nothing by default.
        trailing()
    }
}
