package ui.student.listhelp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentListSendScreen]: sends a student list to be typed in for import, on the ViewModel from Koin.
 */
@Composable
fun StudentListSendScreen() {
    val viewModel = koinViewModel<StudentListSendViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentListSendScreen(uiState, viewModel.interActor)
}
