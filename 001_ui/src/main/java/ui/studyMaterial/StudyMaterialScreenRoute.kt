package ui.studyMaterial

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/** The route's form of [StudyMaterialScreen]: the screen on its ViewModel from Koin. */
@Composable
fun StudyMaterialScreen() {
    val viewModel = koinViewModel<StudyMaterialViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudyMaterialScreen(uiState, viewModel.interActor)
}
