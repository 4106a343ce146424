/*
 * Shows the captures in a CourseCapturesUiState as rows in list cards, with a top bar whose back
 * action goes to the interActor. The body picks one of four views: a load error with retry, a
 * loading skeleton, an empty hint, or the list. Captures that are already loaded are always shown,
 * even while loading or after an error. The list is split across as many columns as
 * LocalListColumns gives, and each column is its own card.
 */
package ui.courses.captures

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ScreenShare
import androidx.compose.material.icons.filled.Screenshot
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.network.dto.CourseCaptureDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_capture_recording
import lorriza.composeapp.generated.resources.courses_capture_screenshot
import lorriza.composeapp.generated.resources.courses_captures_empty
import lorriza.composeapp.generated.resources.courses_captures_empty_hint
import lorriza.composeapp.generated.resources.courses_captures_title
import ui.common.DisposableEffectOnResume
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.courses.common.CourseLoadError
import ui.courses.common.formatDay
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.pageWidth

/** Übersicht aller Screenshots und Aufnahmen, auf Spalten verteilt. */
@Composable
fun CourseCapturesScreen(uiState: CourseCapturesUiState, interActor: CourseCapturesInterActor) {
    // Passes interActor.refresh to DisposableEffectOnResume, which is the only call here that
    // starts a load outside the error retry.
    DisposableEffectOnResume { interActor.refresh() }

    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.courses_captures_title),
                onBack = interActor::backPress,
            )

            // Weight 1 gives the body all the height left below the top bar, so the error,
            // skeleton and empty views centre in that space.
            Box(Modifier.weight(1F).fillMaxWidth()) {
                when {
                    // Branch order matters: the error view replaces the list only when nothing is
                    // loaded and no load is running, so a running retry shows the skeleton
                    // instead.
                    uiState.captures.isEmpty() && uiState.loadError != null && !uiState.isLoading ->
                        CourseLoadError(uiState.loadError, interActor::refresh)

                    uiState.captures.isEmpty() && uiState.isLoading ->
                        LoadingSkeleton(kind = SkeletonKind.List)

                    uiState.captures.isEmpty() ->
                        EmptyState(
                            title = stringResource(Res.string.courses_captures_empty),
                            description = stringResource(Res.string.courses_captures_empty_hint),
                        )

                    else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                        // The column is capped at 720 dp and centred by the parent box, and it
                        // scrolls as a whole, so every column scrolls together.
                        Column(
                            Modifier.pageWidth(max = 720.dp)
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState())
                                .padding(vertical = 12.dp)
                        ) {
                            // The column count comes from a composition local, so this screen does
                            // not measure its own width.
                            val cols = LocalListColumns.current
                            // Rounds up so no more than cols chunks are made, for example 7
                            // captures and 3 columns give a chunk size of (7+2)/3 = 3, so the
                            // parts hold 3, 3 and 1. The cols > 1 guard keeps the division away
                            // from zero columns, and the else branch only runs when captures is
                            // not empty, so the chunk size is at least 1.
                            val parts = if (cols > 1) uiState.captures.chunked((uiState.captures.size + cols - 1) / cols)
                            else listOf(uiState.captures)
                            Row(Modifier.fillMaxWidth()) {
                                // Each part gets an equal weight, so all columns have the same
                                // width whatever their row count.
                                parts.forEach { part ->
                                    Box(Modifier.weight(1F)) {
                                        KitListCard {
                                            part.forEachIndexed { i, capture ->
                                                if (i > 0) KitRowDivider()
                                                // Any kind other than the exact string recording is
                                                // shown as a screenshot.
                                                val isRecording = capture.kind == "recording"
                                                val titleRes = if (isRecording) Res.string.courses_capture_recording
                                                else Res.string.courses_capture_screenshot
                                                // The subtitle joins course title, lesson title and
                                                // the formatted creation day with middle dots.
                                                KitRow(
                                                    title = stringResource(titleRes, capture.studentName),
                                                    subtitle = "${capture.courseTitle} · ${capture.lessonTitle} · ${formatDay(capture.createdAt)}",
                                                    leading = {
                                                        KitIconSquare(
                                                            if (isRecording) Icons.AutoMirrored.Filled.ScreenShare else Icons.Filled.Screenshot,
                                                            if (isRecording) KitTints.red else KitTints.amber,
                                                        )
                                                    },
                                                )
                                            }
                                        }
                                    }
                                }
                                // Leere Spalten auffüllen, damit die Kartenbreite gleich bleibt
                                repeat(cols.coerceAtLeast(1) - parts.size) { Spacer(Modifier.weight(1F)) }
                            }
                            // Adds space below the last cards, inside the scrolling area.
                            Spacer(Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }
}
