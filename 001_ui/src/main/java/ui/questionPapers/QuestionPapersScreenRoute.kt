package ui.questionPapers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [QuestionPapersScreen]: the question papers list, on the ViewModel from Koin.
 */
@Composable
fun QuestionPapersScreen() {
    val viewModel = koinViewModel<QuestionPapersViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    QuestionPapersScreen(uiState, viewModel.interActor)
}
