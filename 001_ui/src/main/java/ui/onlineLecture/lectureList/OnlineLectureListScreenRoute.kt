package ui.onlineLecture.lectureList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [OnlineLectureListScreen]: the screen on its ViewModel from Koin. */
@Composable
fun OnlineLectureListScreen() {
    val viewModel = koinViewModel<OnlineLectureListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    OnlineLectureListScreen(uiState, viewModel.interActor)
}
