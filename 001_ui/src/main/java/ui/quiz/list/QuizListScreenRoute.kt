package ui.quiz.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [QuizListScreen]: the screen on its ViewModel from Koin. */
@Composable
fun QuizListScreen() {
    val viewModel = koinViewModel<QuizListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    QuizListScreen(uiState, viewModel.interActor)
}
