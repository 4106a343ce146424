/*
 * Renders a course lesson page as a top bar over either a loading skeleton or the lesson content,
 * followed by a footer once loading ends. A player controller is remembered once and passed into
 * the media block. On wide pages media and details sit side by side; otherwise they stack in one
 * width-capped column. The footer's buttons send previous, next and complete actions to the
 * interActor.
 */
package ui.courses.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitTopBar
import ui.kit.isWidePage

@Composable
fun CourseLessonScreen(uiState: CourseLessonUiState, interActor: CourseLessonInterActor) {
    val play = uiState.play
    val player = rememberCoursePlayerController()
    // Only a play item whose kind is "video" passes its asset URL; a missing play item or any
    // other kind, such as "audio", passes null.
    KitManagedPlayerAutoPause(player, play?.takeIf { video -> video.kind == "video" }?.assetUrl)
    Column(Modifier.fillMaxSize()) {
        KitTopBar(title = uiState.title, onBack = interActor::back)
        // weight(1f) gives this box all the height left after the top bar and footer, so the
        // footer stays pinned at the bottom.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            when {
                uiState.isLoading -> LoadingSkeleton(kind = SkeletonKind.Cards, rows = 2)
                else -> {
                    val wide = isWidePage()
                    // Both layouts show the same media and details blocks, only arranged differently.
                    val media: @Composable () -> Unit = {
                        courseLessonMedia(play, player, uiState, interActor, vertical = false, wide = wide)
                    }
                    val details: @Composable () -> Unit = { courseLessonDetails(uiState, wide, interActor) }
                    if (wide) {
                        // The media column gets 1.6 of 2.6 width shares (about 62%) and details
                        // the rest; each column scrolls on its own with a separate scroll state.
                        Row(Modifier.fillMaxSize()) {
                            Column(
                                Modifier.weight(1.6f).fillMaxHeight().verticalScroll(rememberScrollState())
                            ) {
                                media()
                            }
                            Column(
                                Modifier.weight(1f).fillMaxHeight().verticalScroll(rememberScrollState())
                            ) { details() }
                        }
                    } else {
                        // Outside wide pages the column is capped at 840dp and centred, and media
                        // and details scroll together as one stack.
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                            Column(
                                Modifier.widthIn(max = 840.dp).fillMaxWidth().verticalScroll(rememberScrollState())
                            ) {
                                media()
                                details()
                            }
                        }
                    }
                }
            }
        }
        // The footer is left out while loading, so navigation is not offered before the lesson
        // shows.
        if (!uiState.isLoading) LessonFoot(uiState, interActor)
    }
}

@Composable
private fun LessonFoot(uiState: CourseLessonUiState, interActor: CourseLessonInterActor) {
    Row(
        Modifier.fillMaxWidth().kitSurface(KitRole.Card).kitPadding(vertical = Space.Md),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        KitActionButton(
            label = CourseI18n.LessonPrevious,
            onClick = interActor::previous,
            role = KitRole.Action,
            enabled = uiState.canGoPrevious()
        )
        // The notice and the progress bar stack in the centre, between the two buttons.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            KitNoticeBanner(notice = uiState.notice)
            KitProgressBar(value = uiState.progressFraction(), label = uiState.progressLabel())
        }
        // When showLessonComplete is true, the complete button replaces Next in the same slot; the
        // call passes neither role nor enabled.
        if (uiState.showLessonComplete()) KitActionButton(
            label = uiState.lessonCompleteLabel(),
            onClick = interActor::completeLesson
        ) else KitActionButton(
            label = CourseI18n.LessonNext,
            onClick = interActor::next,
            role = KitRole.Action,
            enabled = uiState.canGoNext()
        )
    }
}
