package ui.studentApp.timetable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentTimetableScreen]: the signed-in student's batch timetables, on the ViewModel from Koin.
 */
@Composable
fun StudentTimetableScreen() {
    val viewModel = koinViewModel<StudentTimetableViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentTimetableScreen(uiState, viewModel.interActor)
}
