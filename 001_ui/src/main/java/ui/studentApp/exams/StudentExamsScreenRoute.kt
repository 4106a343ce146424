package ui.studentApp.exams

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentExamsScreen]: the student's exams and results, on the ViewModel from Koin.
 */
@Composable
fun StudentExamsScreen() {
    val viewModel = koinViewModel<StudentExamsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentExamsScreen(uiState, viewModel.interActor)
}
