package ui.studentApp.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentGalleryListScreen]: the institute's photo albums, on the ViewModel from Koin.
 */
@Composable
fun StudentGalleryListScreen() {
    val viewModel = koinViewModel<StudentGalleryViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentGalleryListScreen(uiState, viewModel.interActor)
}
