package ui.studentApp.fees

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentFeesScreen]: the fees the student has paid and owes, on the ViewModel from Koin.
 */
@Composable
fun StudentFeesScreen() {
    val viewModel = koinViewModel<StudentFeesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentFeesScreen(uiState, viewModel.interActor)
}
