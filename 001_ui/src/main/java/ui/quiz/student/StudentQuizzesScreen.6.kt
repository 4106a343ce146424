/*
 * Renders the student quiz list screen: a top bar, then an area that shows a loading skeleton, a
 * load error with retry, or the quiz body, chosen from the current UI state. Back and retry
 * actions go to the interactor. Small helpers build each card's start button and list key, and
 * read or write the podium animation state.
 */
package ui.quiz.student

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import data.network.dto.QuizCardDto
import data.network.dto.QuizListDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_continue
import lorriza.composeapp.generated.resources.quiz_start
import lorriza.composeapp.generated.resources.quiz_title
import ui.common.LoadingSkeleton
import ui.kit.KitTopBar
import ui.quiz.common.QuizLoadError

@Composable
internal fun StudentQuizzesScreenContent(
    interActor: StudentQuizzesInterActor,
    uiState: StudentQuizzesUiState,
) {
    Column(Modifier.fillMaxSize()) {
        // The method reference is remembered per interactor, so the same callback instance is
        // reused across recompositions.
        KitTopBar(stringResource(Res.string.quiz_title), remember(interActor) { interActor::backPress })
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            val d = uiState.data
            // Loaded data takes priority over loading, so a reload keeps the body visible; the
            // skeleton shows only while no data exists yet.
            when {
                d == null && uiState.isLoading -> LoadingSkeleton()
                d == null -> QuizLoadError(uiState.loadError, remember(interActor) { interActor::refresh })
                else -> QuizzesBody(d = d, a = interActor)
            }
        }
    }
}

@Composable private fun LazyItemScope.QuizzesStatsItem(d: QuizListDto, a: StudentQuizzesInterActor) { StatsCard(d = d, a = a) }

// Stable list key for each quiz card.
private fun quizCardKey(it: QuizCardDto): Any = "p${it.quizId}"

@Composable private fun QuizCardStartButton(c: QuizCardDto, a: StudentQuizzesInterActor) {
    // Only the exact state "in_progress" gives the continue label; any other value gives the start
    // label.
    StartButton(
        text = if (c.state == "in_progress") stringResource(Res.string.quiz_continue)
        else stringResource(Res.string.quiz_start),
        isTest = c.isTest,
        onClick = remember(a, c) { { a.open(c) } },
    )
}

private fun podiumGrown(grown: MutableState<Boolean>): Boolean = grown.value

private fun setPodiumGrown(grown: MutableState<Boolean>, v: Boolean) {
    grown.value = v
}

/**
 * Unwraps the Dp to its raw Float, so 24.dp yields 24f.
 */
private fun podiumHeight(h: State<Dp>): Float = h.value.value
