package ui.onlineLecture.createLecture

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [CreateLectureScreen]: the form on its ViewModel from Koin. */
@Composable
fun CreateLectureScreen() {
    val viewModel = koinViewModel<CreateLectureViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    CreateLectureScreen(uiState, viewModel.interActor)
}
