/*
 * Builds the student home tab as one scrolling list. StudentHomeScreen gets the home interactor
 * from Koin, collects its UI state and passes the state, the interactor and the room reference
 * actor to HomeTab. HomeTab always shows the top band, search row, TLE and weeks cards, notice
 * strip, fees section and classes tile. It adds the quiz invite, celebration banner and exam card
 * only when their state fields are non-null. User actions are forwarded to interactor methods.
 */
package ui.studentApp.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fees
import lorriza.composeapp.generated.resources.see_all
import ui.kit.KitSection
import ui.notices.student.StudentNoticeStrip
import ui.quiz.common.QuizInviteCard
import ui.quiz.common.quizMetaLine

@Composable
internal fun StudentHomeScreen(roomRefActor: StudentRoomRefInterActor) {
    val interActor: StudentHomeInterActor = koinViewModel()
    // Delegating with by makes the screen recompose each time the interactor emits a new state.
    val uiState by interActor.uiState.collectAsState()

    HomeTab(uiState, roomRefActor, interActor)
}

@Composable
private fun HomeTab(
    uiState: StudentHomeUiState,
    roomRefActor: StudentRoomRefInterActor,
    interActor: StudentHomeInterActor,
) {
    // Read once here and shared by the top band and the search row.
    val palette = LocalBannerPalette.current

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
    ) {
        item {
            TopBand(roomRefActor, palette)
        }
        item {
            SearchRow(palette)
        }
        item {
            // Both this card and the weeks card call onNavigateToProgress, so they lead to the
            // same destination.
            TleCard(uiState.tleProgress) { interActor.onNavigateToProgress() }
        }
        item {
            WeeksCard(uiState.weeksProgress, uiState.weeksLabel, Modifier.fillMaxWidth()) { interActor.onNavigateToProgress() }
        }
        // Shared outer spacing for the quiz invite and the notice strip.
        val gap = Modifier.padding(horizontal = 16.dp).padding(top = 12.dp)
        // Public quiz invite.
        uiState.openQuiz?.let { q ->
            item {
                // The badge flag is true only when state equals "new" exactly. Any other value,
                // including a different casing, gives false.
                QuizInviteCard(
                    title = q.title,
                    subtitle = quizMetaLine(q.subject, q.questionCount),
                    isTest = q.isTest,
                    isNew = q.state == "new",
                    modifier = gap.fillMaxWidth(),
                ) { quizInviteContent(q, interActor) }
            }
        }
        // Celebration banner.
        uiState.activeCelebration?.let { celebration ->
            item {
                // Uses its own 16dp top padding instead of the shared 12dp gap.
                CelebrationFor(
                    c = celebration,
                    uiState = uiState,
                    interActor = interActor,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp),
                )
            }
        }
        // Latest notices.
        item {
            // The strip receives the shared gap as its modifier, so it lines up with the quiz
            // invite.
            StudentNoticeStrip(gap)
        }
        // Pending fees breakdown.
        item {
            Column {
                KitSection(
                    title = stringResource(Res.string.fees),
                    actionLabel = stringResource(Res.string.see_all),
                    onAction = remember(interActor) { interActor::onSeeAllFees },
                )
                FeesCard(uiState, interActor)
            }
        }
        // Dashboard tiles — each opens the matching section on the Progress tab.
        item {
            ClassesCard(
                rewards = uiState.rewards,
                onClick = remember(interActor) { { interActor.onProgressSection(0) } },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 12.dp),
            )
        }
        // When examHighlight is null, no item is emitted at all, so the list leaves no empty
        // padding behind.
        uiState.examHighlight?.let { exam ->
            item {
                ExamCard(
                    exam = exam,
                    onClick = remember(interActor) { { interActor.onProgressSection(2) } },
                    // 16dp page gutter plus a 12dp gap between cards.
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 12.dp),
                )
            }
        }
    }
}
