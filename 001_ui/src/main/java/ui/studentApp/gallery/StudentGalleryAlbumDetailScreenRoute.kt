package ui.studentApp.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StudentGalleryAlbumDetailScreen]: the album named by the route's
 * arguments, on the ViewModel from Koin.
 */
@Composable
fun StudentGalleryAlbumDetailScreen() {
    val args = currentNavEntry()?.arguments
    val viewModel = koinViewModel<StudentAlbumDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentGalleryAlbumDetailScreen(uiState, viewModel.interActor)
}
