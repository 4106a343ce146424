package ui.studentApp.onlinePayment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentPayFeesScreen]: the dues the student can pay online, on the ViewModel from Koin.
 */
@Composable
fun StudentPayFeesScreen() {
    val viewModel = koinViewModel<StudentPayFeesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentPayFeesScreen(uiState, viewModel.interActor)
}
