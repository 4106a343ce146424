package ui.quiz.student

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [StudentQuizzesScreen]: the screen on its ViewModel from Koin. */
@Composable
fun StudentQuizzesScreen() {
    val viewModel = koinViewModel<StudentQuizzesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentQuizzesScreen(uiState, viewModel.interActor)
}
