package ui.gallery.galleryList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [GalleryListScreen]: the institute's albums, on the ViewModel from Koin.
 */
@Composable
fun GalleryListScreen() {
    val viewModel = koinViewModel<GalleryListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    GalleryListScreen(uiState, viewModel.interActor)
}
