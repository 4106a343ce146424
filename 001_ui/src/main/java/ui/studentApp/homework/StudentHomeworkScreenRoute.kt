package ui.studentApp.homework

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentHomeworkScreen]: the student's homework list, on the ViewModel from Koin.
 */
@Composable
fun StudentHomeworkScreen() {
    val viewModel = koinViewModel<StudentHomeworkViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentHomeworkScreen(uiState, viewModel.interActor)
}
