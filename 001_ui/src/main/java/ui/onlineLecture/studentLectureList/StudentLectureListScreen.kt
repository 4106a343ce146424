/*
 * Renders a student's list of online lectures from a state object and sends back and join taps to
 * an interactor. The screen chooses among a loading skeleton, an empty state and a list; the list
 * arranges cards in as many columns as the local column count gives. Each card shows the lecture's
 * status color, title, teacher and time, and picks its join control from the status and how far
 * away the start time is. The card that matches the state's joining id shows a spinner instead of
 * a button until the state changes.
 */
package ui.onlineLecture.studentLectureList

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import data.localDb.entity.OnlineLectureEntity

import kotlinx.datetime.Clock

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.join_opens_15_min_before_start
import lorriza.composeapp.generated.resources.misc_join_lecture
import lorriza.composeapp.generated.resources.misc_join_waiting_room
import lorriza.composeapp.generated.resources.misc_student_lectures_empty
import lorriza.composeapp.generated.resources.misc_time_minutes
import lorriza.composeapp.generated.resources.no_lectures_yet
import lorriza.composeapp.generated.resources.online_lectures

import ui.common.AppCard
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.LorrizaBorderedButton
import ui.common.LorrizaFilledButton
import ui.kit.KitTopBar
import ui.kit.gridItems
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.onlineLecture.common.LectureStatusBadge
import ui.onlineLecture.common.lectureStatusColor
import ui.onlineLecture.lectureList.formatEpochMs
import ui.theme.LorrizaAppTheme

import utils.p_Md

/**
 * Status-aware lecture list for students, laid out in one or more columns.
 *
 * The join button is only shown when the lecture is LIVE, or when a
 * SCHEDULED lecture starts within 15 minutes.
 */
@Composable
fun StudentLectureListScreen(
    uiState: StudentLectureListUiState,
    interActor: StudentLectureListInterActor,
) {
    ScreenLayout {
        val listCols = localListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(title = stringResource(Res.string.online_lectures), onBack = interActor::onBack)
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                when {
                    // The skeleton appears only when nothing has loaded yet; a reload while
                    // lectures are already present keeps the list on screen.
                    uiState.isLoading && uiState.lectures.isEmpty() -> {
                        LoadingSkeleton()
                    }

                    // Reached only when not loading, so an empty list after a finished load shows
                    // the empty message rather than the skeleton.
                    uiState.lectures.isEmpty() -> {
                        EmptyState(
                            title = stringResource(Res.string.no_lectures_yet),
                            description = stringResource(Res.string.misc_student_lectures_empty),
                        )
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.pageWidth(720.dp).fillMaxSize().p_Md(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // Items are keyed by lecture id, or by the entity's hash code when the
                            // id is null. With more than one column, each cell gets 5dp of side
                            // padding, so neighbouring cards sit 10dp apart, the same as the
                            // vertical spacing.
                            gridItems(
                                items = uiState.lectures,
                                key = { it.lectureId ?: it.hashCode() },
                                columns = listCols,
                            ) { lecture ->
                                Box(modifier = Modifier.padding(horizontal = if (listCols > 1) 5.dp else 0.dp)) {
                                    // Only the card whose id equals the state's joining id shows
                                    // the spinner; every other card keeps its normal button.
                                    val isJoining = uiState.joiningLectureId == lecture.lectureId
                                    // A lecture with a null id is passed to the interactor as id
                                    // 0.
                                    StudentLectureCard(
                                        lecture = lecture,
                                        isJoining = isJoining,
                                        onJoin = { interActor.onJoinLecture(lecture.lectureId ?: 0) },
                                    )
                                }
                            }
                            // Adds 52dp of empty space after the last row, below all grid rows.
                            item {
                                Spacer(modifier = Modifier.height(52.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lead-in window for the "Join Lecture" button (15 minutes).
 */
private const val JOIN_WINDOW_MS: Long = 15L * 60L * 1000L

/**
 * Builds one lecture card: a status-colored strip on the left, then a column with the title and
 * badge, the teacher, the date and duration, and a join area. The join area shows a spinner, a
 * filled or bordered join button, a hint text, or nothing, depending on the status, the start time
 * and whether this lecture is being joined.
 */
@Composable
private fun StudentLectureCard(
    lecture: OnlineLectureEntity,
    isJoining: Boolean,
    onJoin: () -> Unit,
) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        // The minimum intrinsic height lets the strip's fillMaxHeight stretch to the text column's
        // height instead of collapsing or filling the whole screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
        ) {
            // Left color strip
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(2.dp))
                    .background(lectureStatusColor(lecture.status)),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Takes all the width left after the 4dp strip and the 12dp spacer.
            Column(modifier = Modifier.weight(1f)) {
                // Title + status badge
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight lets a long title wrap within the space left beside the badge
                    // instead of pushing the badge off the card.
                    Text(
                        text = lecture.title,
                        color = LorrizaAppTheme.colors.onSurface,
                        style = LorrizaAppTheme.textStyles.semiBold.small,
                        modifier = Modifier.weight(1f),
                    )
                    LectureStatusBadge(status = lecture.status)
                }
                Spacer(modifier = Modifier.height(6.dp))

                // Teacher name
                IconLabel(Icons.Default.Person, lecture.teacherName)

                // Date + duration
                IconLabel(
                    Icons.Default.Schedule,
                    stringResource(
                        Res.string.misc_time_minutes,
                        formatEpochMs(lecture.scheduledAt),
                        lecture.estimatedDuration.toString(),
                    ),
                )

                // Join button — only active when 15 min before start OR LIVE.
                val withinJoinWindow = lecture.status == "SCHEDULED" &&
                        (lecture.scheduledAt - Clock.System.now().toEpochMilliseconds()) <= JOIN_WINDOW_MS

                // The window check subtracts the current time from the start time. For example, a
                // start at 10:00 read at 9:50 gives 600000 ms, which is within 900000, so the
                // button shows; at 9:40 it gives 1200000, so it does not. A SCHEDULED lecture
                // whose start has already passed gives a negative difference and also counts as
                // inside the window. The clock is read only when the card composes.
                if (lecture.status == "LIVE" || withinJoinWindow) {
                    Spacer(modifier = Modifier.height(12.dp))
                    // While a join is in progress, the spinner replaces the button, so the card
                    // offers no second tap.
                    if (isJoining) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = LorrizaAppTheme.colors.primary,
                                strokeWidth = 2.dp,
                            )
                        }
                    } else {
                        // LIVE lectures get the filled button. SCHEDULED lectures inside the
                        // window get the bordered waiting-room button. Both call the same onJoin.
                        if (lecture.status == "LIVE") {
                            LorrizaFilledButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(Res.string.misc_join_lecture),
                                onClick = onJoin,
                            )
                        } else {
                            LorrizaBorderedButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(Res.string.misc_join_waiting_room),
                                onClick = onJoin,
                            )
                        }
                    }
                } else if (lecture.status == "SCHEDULED") {
                    // Shown only for SCHEDULED lectures that are still more than 15 minutes away.
                    // Any status other than LIVE or SCHEDULED gets no join area at all.
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(Res.string.join_opens_15_min_before_start),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
        }
    }
}

/**
 * Draws a small tinted icon beside one line of secondary text. The icon has no content
 * description, so accessibility services read only the text.
 */
@Composable
private fun IconLabel(icon: ImageVector, text: String) {
    Row(
        modifier = Modifier.padding(top = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(13.dp),
            tint = LorrizaAppTheme.colors.textColorLight,
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = text,
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
