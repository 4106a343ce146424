package ui.onlineLecture.studentLectureList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [StudentLectureListScreen]: the screen on its ViewModel from Koin. */
@Composable
fun StudentLectureListScreen() {
    val viewModel = koinViewModel<StudentLectureListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentLectureListScreen(uiState, viewModel.interActor)
}
