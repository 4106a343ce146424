package ui.studentApp.classwork

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentClassworkScreen]: the student's classwork list, on the ViewModel from Koin.
 */
@Composable
fun StudentClassworkScreen() {
    val viewModel = koinViewModel<StudentClassworkViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentClassworkScreen(uiState, viewModel.interActor)
}
