package ui.studentApp.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [StudentHomeScreen]: the student home on its ViewModel from Koin. */
@Composable
fun StudentHomeScreen() {
    val viewModel = koinViewModel<StudentHomeViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentHomeScreen(uiState, viewModel.interActor)
}
