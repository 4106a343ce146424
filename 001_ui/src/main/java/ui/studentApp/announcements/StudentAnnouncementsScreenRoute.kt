package ui.studentApp.announcements

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentAnnouncementsScreen]: the notices sent to the student, on the ViewModel from Koin.
 */
@Composable
fun StudentAnnouncementsScreen() {
    val viewModel = koinViewModel<StudentAnnouncementsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentAnnouncementsScreen(uiState, viewModel.interActor)
}
