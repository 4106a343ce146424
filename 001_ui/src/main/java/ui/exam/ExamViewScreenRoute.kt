package ui.exam

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [ExamViewScreen]: one test's results, on the ViewModel from Koin built from
 * the route's arguments. [examId] names the test when the route carries none.
 */
@Composable
fun ExamViewScreen(examId: String) {
    val args = currentNavEntry()?.arguments?.takeIf { examId.isBlank() }
        ?: savedState { putString("json", "{\"examContainerId\":${examId.toIntOrNull() ?: 0},\"view\":1}") }
    val viewModel = koinViewModel<MarksViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    ExamViewScreen(uiState, viewModel.interActor)
}
