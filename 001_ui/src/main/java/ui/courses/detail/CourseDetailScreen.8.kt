/*
 * Builds the course detail screen: a scaffold whose top bar shows the course title and back and
 * manage actions, and whose body is wrapped in a load-state container with retry. Inside it, a
 * lazy list shows a header card, an optional card of folders and an optional card of three doubt
 * and post rows. Every body row calls the same remembered jumpToManage callback, which opens the
 * course at ManageEntry.REORDER, while the top bar's manage action uses ManageEntry.DEFAULT. All
 * navigation and reloads go through the CourseDetailInterActor; the preview feeds the same
 * composable with mock state.
 */
package ui.courses.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.CourseDto
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_archived_notice
import lorriza.composeapp.generated.resources.courses_contents
import lorriza.composeapp.generated.resources.courses_doubts
import lorriza.composeapp.generated.resources.courses_draft_notice
import lorriza.composeapp.generated.resources.courses_insights_title
import lorriza.composeapp.generated.resources.courses_students
import lorriza.composeapp.generated.resources.cq_create_post_subtitle
import lorriza.composeapp.generated.resources.cq_create_post_title
import lorriza.composeapp.generated.resources.cq_doubts_waiting
import lorriza.composeapp.generated.resources.cq_row_doubts_below
import lorriza.composeapp.generated.resources.cq_row_open_inbox
import lorriza.composeapp.generated.resources.cq_row_scheduled
import lorriza.composeapp.generated.resources.cq_row_student_doubts
import ui.courses.common.CourseCover
import ui.courses.common.CourseMeta
import ui.courses.common.CourseMetaRow
import ui.courses.common.accessIcon
import ui.courses.common.accessLabel
import ui.kit.KitCard
import ui.kit.KitHairline
import ui.kit.KitPreviewRoot
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

// ── Public API ────────────────────────────────────────────────────────────────

@Composable
fun CourseDetailContent(
    uiState: CourseDetailUiState,
    interActor: CourseDetailInterActor,
    modifier: Modifier = Modifier,
) {
    // Tapping any body row jumps to the manage screen that owns that content
    // — a student-page content box stands in for a course the viewer doesn't
    // own, and folder reordering lives exclusively in Manage Course.
    val jumpToManage = remember(interActor) { { interActor.openCourse(ManageEntry.REORDER) } }

    // The title falls back to an empty string while course is null, and live is true only when
    // status is exactly "published", so any other or missing status shows as not live.
    CourseDetailScaffold(
        topBar = {
            CourseDetailTopBar(
                title = uiState.course?.title.orEmpty(),
                live = uiState.course?.status == "published",
                canManage = uiState.canManage,
                onBack = { interActor.goBack() },
                onOpenManage = { interActor.openCourse(ManageEntry.DEFAULT) },
            )
        },
    ) { pv, pullRefreshState ->
        LoadStateContent(
            state = uiState.loadState,
            onRetry = { interActor.load() },
            modifier = Modifier.padding(pv),
        ) {
            // With a null course the content lambda returns before building the list, so nothing
            // is drawn inside the load-state area even when the state allows content.
            val course = uiState.course ?: return@LoadStateContent
            // The caller's modifier goes on the list rather than the scaffold, and the list's
            // nested scroll is hooked to pullRefreshState's connection so its scroll events reach
            // the pull-to-refresh state.
            LazyColumn(
                modifier = modifier.nestedScroll(pullRefreshState.nestedScrollConnection),
                contentPadding = PaddingValues(
                    start = 16.dp, end = 16.dp,
                    top = 14.dp, bottom = 40.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                item {
                    // The header card gets the whole uiState and interActor.
                    CourseHeaderCard(course, uiState, interActor)
                }

                // sn-detail-body — every box is one tappable row taking the user to
                // the manage screen that can change it (student-page contract;
                // folders live only in Manage Course)
                if (uiState.folders.isNotEmpty()) {
                    // The section label and the folders card are emitted only when there is at
                    // least one folder; with none, the list moves straight on to the grid check.
                    item { CourseDetailSectionLabel(stringResource(Res.string.courses_contents)) }
                    // A fixed key keeps the folders card's item identity stable across
                    // recompositions.
                    item("folders-card") {
                        KitCard(padding = 4.dp) {
                            Column {
                                // A hairline goes before every folder except the first, so three
                                // folders give two separators.
                                uiState.folders.forEachIndexed { i, folder ->
                                    if (i > 0) KitHairline()
                                    // Every folder row uses the same jumpToManage callback, so the
                                    // tap does not depend on which folder was hit.
                                    CqTapRow(onClick = jumpToManage) {
                                        // The Box takes weight 1f so the chevron keeps its own
                                        // width at the right edge; unreleased folders are drawn at
                                        // 0.5 alpha but stay tappable through the enclosing row.
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            // Folder pending — .folder-main:disabled
                                            Box(
                                                Modifier
                                                    .alpha(if (folder.released) 1f else 0.5f)
                                                    .weight(1f),
                                            ) { CourseFolderRow(folder) }
                                            // The chevron gets 8dp of padding before it and 16dp
                                            // after it.
                                            CqChevron(
                                                Modifier.padding(
                                                    end = 16.dp,
                                                    start = 8.dp,
                                                ),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // When uiState.grid is empty the builder returns here, so the doubts label and
                // grid card are left out while any folders card above stays.
                val grid = uiState.grid.ifEmpty { return@LazyColumn }

                item { CourseDetailSectionLabel(stringResource(Res.string.courses_doubts)) }

                // The grid card has a fixed key, like the folders card.
                item("grid-card") {
                    KitCard(padding = 4.dp) {
                        Column {
                            CqTapRow(onClick = jumpToManage) {
                                // The row's own onClick is null; taps on it reach jumpToManage
                                // through the wrapping CqTapRow.
                                CoursePostRow(
                                    title = stringResource(Res.string.cq_create_post_title),
                                    subtitle = stringResource(Res.string.cq_create_post_subtitle),
                                    tone = TileTone.Amber,
                                    emoji = "📮",
                                    onClick = null,
                                    showDivider = true,
                                )
                            }
                            CqTapRow(onClick = jumpToManage) {
                                // A positive openDoubts count is formatted into the below-text, so
                                // 3 open doubts fill cq_row_doubts_below with 3; zero or a
                                // negative count falls back to the open-inbox text.
                                val doubtsBelow = if (course.openDoubts > 0) {
                                    stringResource(
                                        Res.string.cq_row_doubts_below,
                                        course.openDoubts,
                                    )
                                } else stringResource(Res.string.cq_row_open_inbox)
                                // The subtitle comes from grid.studentDoubts, and the below-text
                                // chosen above is shown under it.
                                CoursePostRow(
                                    title = stringResource(Res.string.cq_row_student_doubts),
                                    subtitle = grid.studentDoubts,
                                    tone = TileTone.Red,
                                    emoji = "🙋",
                                    onClick = null,
                                    belowText = doubtsBelow,
                                    showDivider = true,
                                )
                            }
                            // This is the last row, so showDivider is false; the two rows above
                            // pass true, giving two dividers among the three rows.
                            CqTapRow(onClick = jumpToManage) {
                                CoursePostRow(
                                    title = stringResource(Res.string.cq_row_scheduled),
                                    subtitle = grid.scheduled,
                                    tone = TileTone.Blue,
                                    emoji = "🕒",
                                    onClick = null,
                                    showDivider = false,
                                )
                            }
                        }
                    }
                }

                // Ends the builder lambda with Unit, the same value as the early return@LazyColumn
                // above.
                Unit
            }
        }
    }
}

// ── Preview ───────────────────────────────────────────────────────────────────

@Preview
@Composable
internal fun CourseDetailScreenPreview() {
    // The preview wraps the screen in the violet kit tint, with mock course, folders and grid
    // data, canManage true and a Ready load state.
    KitPreviewRoot(tint = KitTints.violet) {
        // previewInterActor() supplies the actions, so taps in the preview use it rather than real
        // navigation.
        CourseDetailContent(
            uiState = CourseDetailUiState(
                courseId = "course1",
                course = CourseDetailMocks.courses[0],
                canManage = true,
                folders = CourseDetailMocks.folderGroups,
                grid = CourseDetailMocks.postGrid,
                loadState = PageLoadState.Ready,
            ),
            interActor = previewInterActor(),
        )
    }
}
