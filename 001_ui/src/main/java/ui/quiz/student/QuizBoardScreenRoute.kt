package ui.quiz.student

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The route's form of [QuizBoardScreen]: the board on its ViewModel from Koin. */
@Composable
fun QuizBoardScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<QuizBoardViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    QuizBoardScreen(uiState, viewModel.interActor)
}
