package ui.studentApp.fitnessTest

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentFitnessTestScreen]: the student's fitness test results, on the ViewModel from Koin.
 */
@Composable
fun StudentFitnessTestScreen() {
    val viewModel = koinViewModel<StudentFitnessTestViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentFitnessTestScreen(uiState, viewModel.interActor)
}
